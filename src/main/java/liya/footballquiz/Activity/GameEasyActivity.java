/*
 * Opens a game at easy difficulty: after the base game activity builds its screen, initNewGame
 * starts a game with Utils.DIFFICULTY_EASY.
 */
package liya.footballquiz.Activity;

import android.os.Bundle;

import liya.footballquiz.ActivityInheritance.BaseGameActivity;
import liya.footballquiz.Utils.Utils;

public class GameEasyActivity extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNewGame(Utils.DIFFICULTY_EASY, this);
    }
}
