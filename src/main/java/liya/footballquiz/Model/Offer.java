package liya.footballquiz.Model;

/**
 * One row of the coin shop: how many coins a pack gives and its price in dollars.
 */
public class Offer {

    private int coins;
    private double price;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
