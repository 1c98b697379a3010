/*
 * Robolectric tests of the avatar editor opened from the main menu. They cover the layered
 * preview, saving the avatar locally and to the score server, unlocking parts with coins, the coin
 * shop and the one-time free coins. The tests first store a username and balance in the "conf"
 * preferences, or register through TestSupport, and then open the editor with the menu's avatar
 * button. They check results by drawing the preview into a bitmap, reading preferences and the
 * action-bar counter, and finding dialogs by their fragment tags.
 */
package liya.footballquiz.Activity;

import static liya.footballquiz.TestSupport.idle;
import static liya.footballquiz.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import liya.footballquiz.R;
import liya.footballquiz.TestSupport;
import liya.footballquiz.Utils.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Starting MainActivity once gives access to the app's "conf" preferences, which every
        // screen opened later in the test reads and writes.
        prefs = Robolectric.setupActivity(MainActivity.class).getSharedPreferences("conf", Context.MODE_PRIVATE);
    }

    /**
     * Reaches the editor the way a user does, through the menu button, so whatever MainActivity
     * puts in the intent is also exercised.
     */
    private AvatarActivity editor() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnAvatar).performClick();
        AvatarActivity editor = TestSupport.openStarted(main);
        // Letting pending main-thread work run fills the editor's spinners and preview before any
        // test reads them.
        idle(0);
        return editor;
    }

    /** The colour of the preview's layers at a point of the common 100 x 140 canvas. */
    private int preview(AvatarActivity editor, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable layers = ((ImageView) editor.findViewById(R.id.imgPreview)).getDrawable();
        // The bounds must be set: a drawable with empty bounds draws nothing, and every pixel
        // would then read as black.
        layers.setBounds(0, 0, 100, 140);
        layers.draw(new Canvas(bitmap));
        // Forcing full alpha compares only the colour channels; a layer drawn with partial alpha
        // still matches its RGB, and a blank pixel 0x00000000 reads as opaque black.
        return bitmap.getPixel(x, y) | 0xff000000;
    }

    private void choosePart(AvatarActivity editor, int part) {
        ((Spinner) editor.findViewById(R.id.spinner)).setSelection(part);
        idle(0);
    }

    private void click(AvatarActivity editor, int button) {
        editor.findViewById(button).performClick();
    }

    private static String balanceOf(android.support.v7.app.ActionBarActivity screen) {
        return ((TextView) screen.getSupportActionBar().getCustomView()).getText().toString();
    }

    private DialogFragment dialog(AvatarActivity editor, String tag) {
        idle(0);
        return (DialogFragment) editor.getFragmentManager().findFragmentByTag(tag);
    }

    private AdapterView<?> list(DialogFragment dialog, int id) {
        return (AdapterView<?>) dialog.getView().findViewById(id);
    }

    private void clickItem(AdapterView<?> list, int position) {
        // performItemClick needs a row view, so a fresh view is built from the adapter for that
        // position, and the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    @Test
    public void theEditorStacksTheChosenParts() throws Exception {
        prefs.edit().putString(Utils.USERNAME, "someone").commit();
        AvatarActivity editor = editor();
        // At (50, 70), part 0 shows the body colour; Next, Next returns to the first colour and
        // Previous goes back, so this part cycles between two choices.
        assertEquals(Color.rgb(240, 200, 160), preview(editor, 50, 70));
        click(editor, R.id.btnNext);
        assertEquals(Color.rgb(150, 100, 60), preview(editor, 50, 70));
        click(editor, R.id.btnNext);
        assertEquals(Color.rgb(240, 200, 160), preview(editor, 50, 70));
        click(editor, R.id.btnPrevious);
        assertEquals(Color.rgb(150, 100, 60), preview(editor, 50, 70));

        // Part 1 shows the colour spinner; setting it to entry 3 recolours that layer, so pixel
        // (50, 10) turns from grey-white to #E86F6F.
        choosePart(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.colors).getVisibility());
        click(editor, R.id.btnNext);
        assertEquals(Color.rgb(235, 235, 235), preview(editor, 50, 10));
        ((Spinner) editor.findViewById(R.id.colors)).setSelection(3);
        idle(0);
        assertEquals(Color.parseColor("#E86F6F"), preview(editor, 50, 10));
        // two free hairs, then none
        click(editor, R.id.btnNext);
        click(editor, R.id.btnNext);
        assertEquals(Color.rgb(150, 100, 60), preview(editor, 50, 10));
        click(editor, R.id.btnPrevious);
        assertEquals(Color.parseColor("#E86F6F"), preview(editor, 50, 2));

        // Part 5 hides the colour spinner, and INVISIBLE keeps its space in the layout; Previous
        // selects a choice drawn in blue near the bottom of the canvas.
        choosePart(editor, 5);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.colors).getVisibility());
        click(editor, R.id.btnPrevious);
        assertEquals(Color.rgb(40, 90, 200), preview(editor, 50, 120));
        // the body stays under the other layers
        assertEquals(Color.rgb(150, 100, 60), preview(editor, 50, 70));
    }

    @Test
    public void saveUploadsThePreviewAndKeepsALocalCopy() throws Exception {
        // The local server and a registered name are needed, because the uploaded image is fetched
        // back from Utils.AVATAR_IMG_URL followed by that name.
        TestSupport.startServer();
        String name = TestSupport.registered(prefs);
        AvatarActivity editor = editor();
        click(editor, R.id.btnSaveAvatar);
        waitForToast(editor.getString(R.string.success_avatar));
        // File.length returns 0 for a missing file, so a length above 0 shows that the copy was
        // written under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "liya.footballquiz/avatar.png").length() > 0);
        try (InputStream image = new URL(Utils.AVATAR_IMG_URL + name + ".png").openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, image.read(head));
            // A PNG file starts with one byte followed by the ASCII letters PNG, so bytes 1 to 3
            // show that the server returned the image itself.
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }

    @Test
    public void unlockingAPartTakesItsCostOrOpensTheShop() throws Exception {
        // 150 coins is exactly the cost the first of the five locked parts shows.
        prefs.edit().putString(Utils.USERNAME, "someone").putInt(Utils.SESSION_COINS, 150).commit();
        AvatarActivity editor = editor();
        click(editor, R.id.btnNewFeatures);
        DialogFragment unlock = dialog(editor, "BaseDiag");
        AdapterView<?> grid = list(unlock, R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("150", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_text)).getText().toString());
        // the panel is wide enough for each cost to read on one line
        assertEquals(1, ((TextView) grid.getChildAt(0).findViewById(R.id.grid_text)).getLineCount());

        // an equal balance is enough
        clickItem(grid, 0);
        // 150 - 150 = 0: the cost is written to preferences, the action-bar counter is redrawn, a
        // toast confirms, and the item leaves the grid, which drops to four.
        assertEquals(0, prefs.getInt(Utils.SESSION_COINS, -1));
        assertEquals("0", balanceOf(editor));
        assertEquals(editor.getString(R.string.item_unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(4, list(unlock, R.id.gridview).getAdapter().getCount());
        choosePart(editor, 1);
        for (int i = 0; i < 3; i++) {
            click(editor, R.id.btnNext);
        }
        // Three Nexts in part 1 now reach a choice drawn at (50, 35), which is expected to be the
        // part just unlocked.
        assertEquals(Color.rgb(235, 235, 235), preview(editor, 50, 35));

        // With 0 coins, the next item is not taken: the grid keeps four entries and the coin shop
        // opens instead.
        clickItem(list(unlock, R.id.gridview), 0);
        assertEquals(4, list(unlock, R.id.gridview).getAdapter().getCount());
        assertNotNull(dialog(editor, "BuyCoinDialog"));
    }

    @Test
    public void theCoinShopSellsPacksOnlyWhenPaid() throws Exception {
        prefs.edit().putString(Utils.USERNAME, "someone").putInt(Utils.SESSION_COINS, 10).commit();
        AvatarActivity editor = editor();
        editor.showBuyCoinPanel();
        AdapterView<?> shop = list(dialog(editor, "BuyCoinDialog"), R.id.list);
        // The shop lists six rows; row 1 is a pack of 500 coins whose price reads 0.99 followed by
        // a dollar sign.
        assertEquals(6, shop.getAdapter().getCount());
        View pack = shop.getAdapter().getView(1, null, shop);
        assertEquals("500", ((TextView) pack.findViewById(R.id.txtCoinsNumber)).getText().toString());
        assertEquals("0.99 $", ((TextView) pack.findViewById(R.id.txtPrice)).getText().toString());
        // every shown row reads on one line: coin count and price
        for (int row = 0; row < shop.getChildCount(); row++) {
            assertEquals(1, ((TextView) shop.getChildAt(row).findViewById(R.id.txtCoinsNumber)).getLineCount());
            assertEquals(1, ((TextView) shop.getChildAt(row).findViewById(R.id.txtPrice)).getLineCount());
        }

        // The store reports unpaid here, so the purchase fails, the failure toast shows, and the
        // balance stays at 10.
        clickItem(shop, 1);
        assertEquals(editor.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(10, prefs.getInt(Utils.SESSION_COINS, 0));

        // The finally resets the flag, so later tests see an unpaid store even if the click
        // throws.
        Store.setPaidForTest(true);
        try {
            clickItem(shop, 2);
        } finally {
            Store.setPaidForTest(false);
        }
        // 10 + 1100 = 1110, so the pack in row 2 gives 1100 coins, and the counter shows the new
        // balance at once.
        assertEquals(1110, prefs.getInt(Utils.SESSION_COINS, 0));
        assertEquals("1110", balanceOf(editor));

        // Row 0 is not a pack: it closes the shop and opens the free coin panel.
        clickItem(shop, 0);
        assertNull(dialog(editor, "BuyCoinDialog"));
        assertNotNull(dialog(editor, "FreeCoinDialog"));
    }

    @Test
    public void freeCoinsAreGivenOnce() throws Exception {
        prefs.edit().putString(Utils.USERNAME, "someone").commit();
        AvatarActivity editor = editor();
        editor.showFreeCoinPanel();
        Button rate = (Button) dialog(editor, "FreeCoinDialog").getView().findViewById(R.id.btnRateUs);
        rate.performClick();
        // Rating opens the store page for this package and grants 140 coins to a balance of 0.
        assertEquals("market://details?id=liya.footballquiz", shadowOf(editor.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(140, prefs.getInt(Utils.SESSION_COINS, 0));
        // Two seconds later, the button reads no_free_coins, has no listener left, and the counter
        // shows 140.
        idle(2000);
        assertEquals(editor.getString(R.string.no_free_coins), rate.getText().toString());
        assertEquals("140", balanceOf(editor));
        assertFalse(rate.hasOnClickListeners());

        dialog(editor, "FreeCoinDialog").dismiss();
        editor.showFreeCoinPanel();
        rate = (Button) dialog(editor, "FreeCoinDialog").getView().findViewById(R.id.btnRateUs);
        // A fresh panel shows the used state at once, so the grant is remembered beyond the
        // dialog, and a click leaves the balance at 140.
        assertEquals(editor.getString(R.string.no_free_coins), rate.getText().toString());
        rate.performClick();
        assertEquals(140, prefs.getInt(Utils.SESSION_COINS, 0));
    }
}
