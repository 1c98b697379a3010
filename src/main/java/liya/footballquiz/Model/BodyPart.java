/*
 * Describes one selectable avatar piece: which gender it belongs to, which part slot it fills
 * through a set of boolean flags, its image name, its price and whether it has been unlocked.
 * Objects are filled entirely through setters, and every field keeps its Java default of false,
 * null or 0 until set.
 */
package liya.footballquiz.Model;

public class BodyPart {

    private boolean isMale;
    /**
     * The slot flags are independent booleans; nothing here keeps exactly one of them true, so
     * callers decide which combination is valid.
     */
    private boolean isBody;
    private boolean isHair;
    private boolean isEyes;
    private boolean isMoustache;
    private boolean isMouth;
    private boolean isClothe;
    private String imageName;
    /**
     * Cost and unlocked are stored separately, so an unlocked part still reports its price.
     */
    private int cost;
    private boolean unlocked;

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public boolean isBody() {
        return isBody;
    }

    public void setBody(boolean body) {
        isBody = body;
    }

    public boolean isHair() {
        return isHair;
    }

    public void setHair(boolean hair) {
        isHair = hair;
    }

    public boolean isMoustache() {
        return isMoustache;
    }

    public void setMoustache(boolean moustache) {
        isMoustache = moustache;
    }

    public boolean isMouth() {
        return isMouth;
    }

    public void setMouth(boolean mouth) {
        isMouth = mouth;
    }

    public boolean isClothe() {
        return isClothe;
    }

    public void setClothe(boolean clothe) {
        isClothe = clothe;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }


    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isEyes() {
        return isEyes;
    }

    public void setEyes(boolean eyes) {
        isEyes = eyes;
    }
}
