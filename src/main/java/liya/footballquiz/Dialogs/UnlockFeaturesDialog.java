/*
 * Lets the user spend the coin balance stored under "session_coins" to unlock avatar body parts
 * shown in a grid. A tap either unlocks the part, deducts its cost, updates the host
 * AvatarActivity and reloads the grid, or opens the buy-coin panel when the balance is too low. It
 * also handles an editor's Done action by passing text to the host through EditNameDialogListener.
 */
package liya.footballquiz.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import liya.footballquiz.Activity.AvatarActivity;
import liya.footballquiz.Model.BodyPart;
import liya.footballquiz.R;
import liya.footballquiz.adapters.CustomUnlockPartsAdapter;
import liya.footballquiz.db.BodyPartsHelper;

public class UnlockFeaturesDialog extends DialogFragment implements TextView.OnEditorActionListener {
    private TextView tvTitle;
    private GridView gridView;
    private CustomUnlockPartsAdapter adapter;
    private BodyPartsHelper bodyPartsHelper;
    private ArrayList<BodyPart> lockedParts;
    private AvatarActivity activity;

    private SharedPreferences mPrefs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mPrefs = inflater.getContext().getSharedPreferences("conf", Context.MODE_PRIVATE);

        // The host must be an AvatarActivity, or this cast fails.
        activity = (AvatarActivity) getActivity();
        bodyPartsHelper = new BodyPartsHelper(getActivity());
        View view = inflater.inflate(R.layout.modal_unlock, container);


        gridView = (GridView) view.findViewById(R.id.gridview);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        loadLockedParts();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // lockedParts is the list the adapter was built from, so the grid position indexes
                // it directly. A balance equal to the cost is enough: 300 coins buy a 300-coin
                // part and leave 0.
                if (mPrefs.getInt("session_coins", 0) >= lockedParts.get(position).getCost()){
                    SharedPreferences.Editor ed = mPrefs.edit();
                    bodyPartsHelper.setAsUnlocked(lockedParts.get(position));
                    ed.putInt("session_coins", mPrefs.getInt("session_coins",0) - lockedParts.get(position).getCost());
                    ed.commit();
                    Toast.makeText(getActivity(), getString(R.string.item_unlocked), Toast.LENGTH_LONG).show();
                    activity.refreshActionBarViews();
                    activity.refreshCollections(lockedParts.get(position));
                    // Rebuilds the list and adapter so the unlocked part leaves the grid and
                    // positions line up with the new list.
                    loadLockedParts();
                }
                else{
                    activity.showBuyCoinPanel();
                }
            }
        });
        return view;
    }

    /**
     * Replaces the list and the adapter together; keeping them in step is what makes the click
     * handler's index lookup valid.
     */
    private void loadLockedParts(){
        lockedParts = bodyPartsHelper.getLockedBodyParts(1);
        adapter    = new CustomUnlockPartsAdapter(getActivity(), lockedParts);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Done action, and any other action is left to default
        // handling. The host must implement EditNameDialogListener.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            EditNameDialogListener activity = (EditNameDialogListener) getActivity();
            activity.onFinishEditDialog(tvTitle.getText().toString());
            this.dismiss();
            return true;
        }
        return false;
    }

    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }
}
