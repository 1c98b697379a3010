/*
 * Lets the user build an avatar by stepping through body, hair, eyes, moustache, mouth and clothes
 * images, and previews them stacked in one ImageView. onCreate loads each category's BodyPart list
 * from BodyPartsHelper, fills the category and color spinners, and wires listeners. Each listener
 * changes the shared Avatar's indices or colors, then calls drawPreviews to rebuild the layered
 * image from those indices. An index selects an entry in its list, whose image name is looked up
 * as a drawable; -1 means no part and draws a transparent layer, except for the body, which is
 * always drawn. Saving captures the preview bitmap, sends it Base64-encoded through UserHttp and
 * writes it as a PNG to external storage.
 */
package liya.footballquiz.Activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import liya.footballquiz.ActivityInheritance.BaseActivity;
import liya.footballquiz.Dialogs.UnlockFeaturesDialog;
import liya.footballquiz.Model.Avatar;
import liya.footballquiz.Model.BodyPart;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;
import liya.footballquiz.db.BodyPartsHelper;
import liya.footballquiz.http.UserHttp;

public class AvatarActivity extends BaseActivity {

    /**
     * spinner chooses which category the Next and Previous buttons step through; colors chooses a
     * tint and is visible only for hair and moustache.
     */
    private Spinner spinner, colors;
    private ImageView imgPreview;
    /**
     * Position in spinnerArray is the category number that the switches and the visibility check
     * rely on (0 body, 1 hair, 2 eyes, 3 moustache, 4 mouth, 5 clothes). Each spinnerColors entry
     * is handed to Avatar as the color string itself.
     */
    private ArrayList<String> spinnerArray, spinnerColors;
    private Button btnNext,btnPrev ;
    /**
     * Number of stacked layers in the preview, one per category.
     */
    private static int objectNumbersIndex = 6;

    /**
     * Holds the selected index for each category plus the hair and moustache colors; every
     * listener reads and updates it.
     */
    private Avatar avatar;


    /**
     * Per-category lists loaded from BodyPartsHelper. The Avatar indices point into these, so each
     * list's size sets where Next and Previous wrap.
     */
    private ArrayList<BodyPart> cMaleBodies, cMaleHairs, cMaleMouths, cMaleEyes, cMaleMoustaches, cMaleClothes;
    private ArrayList<BodyPart> cLockedParts= new ArrayList<BodyPart>();




    /**
     * Font loaded once from assets and set on the four buttons.
     */
    private Typeface tf;
    private ActionBar actionBar;
    private Button btnNewFeatures , btnSaveAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        initActionBar(getString(R.string.avatar));
        ((FootballQuiz) this.getApplication()).getTracker();

        // Must be created before iniViews, which applies it to the buttons.
        tf = Typeface.createFromAsset(getAssets(),"fonts/big_noodle_titling.ttf");


        iniViews();
        // Lists are loaded before the listeners are bound, since drawPreviews and the wrap checks
        // read their sizes and entries.
        iniAvatarParts();
        binClicks();

        // The listeners bound above run only from later UI events, so creating the Avatar after
        // binding still has it ready before any callback reads it.
        avatar = new Avatar();
    }

    /**
     * Loads each category with the same first argument 1 and a type name; each list is replaced
     * wholesale, not merged.
     */
    private void iniAvatarParts() {
        BodyPartsHelper bodyPartsHelper = new BodyPartsHelper(this);

        this.cMaleBodies = bodyPartsHelper.getBodyParts(1, "body");
        System.out.println(cMaleBodies.toString());
        this.cMaleHairs = bodyPartsHelper.getBodyParts(1, "hair");
        this.cMaleMouths = bodyPartsHelper.getBodyParts(1, "mouth");
        this.cMaleMoustaches = bodyPartsHelper.getBodyParts(1, "moustache");
        this.cMaleClothes = bodyPartsHelper.getBodyParts(1, "clothe");
        this.cMaleEyes= bodyPartsHelper.getBodyParts(1, "eyes");

    }

    /**
     * Reloads only the list whose category matches the given part, checking isBody, isClothe,
     * isHair, isMouth, isMoustache and isEyes in that order. A part matching none leaves every
     * list unchanged, and the preview is not redrawn here.
     */
    public void refreshCollections(BodyPart bodyPart){
        BodyPartsHelper bodyPartsHelper = new BodyPartsHelper(this);

        if(bodyPart.isBody())
            this.cMaleBodies = bodyPartsHelper.getBodyParts(1, "body");
        else if(bodyPart.isClothe())
            this.cMaleClothes = bodyPartsHelper.getBodyParts(1, "clothe");
        else if(bodyPart.isHair())
            this.cMaleHairs = bodyPartsHelper.getBodyParts(1, "hair");
        else if(bodyPart.isMouth())
            this.cMaleMouths = bodyPartsHelper.getBodyParts(1, "mouth");
        else if(bodyPart.isMoustache())
            this.cMaleMoustaches = bodyPartsHelper.getBodyParts(1, "moustache");
        else if(bodyPart.isEyes())
            this.cMaleEyes= bodyPartsHelper.getBodyParts(1, "eyes");
    }

    /**
     * The order of the spinnerArray adds defines the category numbers used everywhere else, so
     * reordering them breaks the Next/Previous switches and the color visibility check.
     */
    private void iniViews() {

        spinner = (Spinner) findViewById(R.id.spinner);
        colors = (Spinner) findViewById(R.id.colors);
        imgPreview = (ImageView)findViewById(R.id.imgPreview);
        btnPrev = (Button) findViewById(R.id.btnPrevious);
        btnPrev.setTypeface(tf);
        btnNext =  (Button) findViewById(R.id.btnNext);
        btnNext.setTypeface(tf);
        btnSaveAvatar = (Button)findViewById(R.id.btnSaveAvatar);
        btnSaveAvatar.setTypeface(tf);
        btnNewFeatures = (Button) findViewById(R.id.btnNewFeatures);
        btnNewFeatures .setTypeface(tf);



        spinnerArray =  new ArrayList<String>();
        spinnerArray.add(getString(R.string.body));
        spinnerArray.add(getString(R.string.hair));
        spinnerArray.add(getString(R.string.eyes));
        spinnerArray.add(getString(R.string.moustache));
        spinnerArray.add(getString(R.string.mouth));
        spinnerArray.add(getString(R.string.clothes));
        spinnerColors =  new ArrayList<String>();
        spinnerColors.add(getString(R.string.color_black));

        spinnerColors.add(getString(R.string.color_yellow));
        spinnerColors.add(getString(R.string.color_brown));
        spinnerColors.add(getString(R.string.color_red));
        spinnerColors.add(getString(R.string.color_grey));

        // Both spinners use the platform's simple item layouts for the closed view and the
        // drop-down.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        ArrayAdapter<String> adapterColors = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerColors);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        adapterColors.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colors.setAdapter(adapterColors);

    }

    /**
     * Every selection and step listener ends with drawPreviews, so the preview follows each change
     * to the Avatar.
     */
    private void binClicks() {
        btnNewFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewFeaturePanel();
            }
        });


        btnSaveAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAvatar();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Colors only apply to hair (1) and moustache (3)
                if(i == 1 || i == 3 ){
                    colors.setVisibility(View.VISIBLE);
                }else
                {
                    colors.setVisibility(View.INVISIBLE);
                }

                // Redraws even when only the category changed. Android usually reports the
                // spinner's initial selection, which is what first draws the preview.
                drawPreviews();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });

        colors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // The color goes to whichever of hair or moustache is the current category; for
                // other categories the choice is ignored. Switching category does not reapply the
                // spinner's current color, so each part keeps the last color picked while it was
                // selected.
                if(spinner.getSelectedItemPosition() == 1){
                    avatar.setHairColor(spinnerColors.get(i));
                }else if(spinner.getSelectedItemPosition() == 3){
                    avatar.setMoustacheColor(spinnerColors.get(i));
                }
                drawPreviews();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the current category's index forward with wrap-around. Body cycles within
                // 0..size-1, so a body is always present; the other categories also pass through
                // -1 (none). Example with three hairs: -1, 0, 1, 2, then back to -1; with four
                // bodies, index 3 goes to 0.
                switch (spinner.getSelectedItemPosition())
                {
                    case 0 :
                        if( avatar.getBody() == cMaleBodies.size()-1){
                            avatar.setBody(0);
                        }else{
                            avatar.setBody(avatar.getBody()+1);
                        }


                        break;
                    case 1 :

                        if( avatar.getHair() == cMaleHairs.size()-1){
                            avatar.setHair(-1);
                        }else{
                            avatar.setHair(avatar.getHair()+1);
                        }

                        break;
                    case 2 :
                        if( avatar.getEyes() == cMaleEyes.size()-1){
                            avatar.setEyes(-1);
                        }else{
                            avatar.setEyes(avatar.getEyes()+1);
                        }
                        break;
                    case 3 :
                        if( avatar.getMoustache() == cMaleMoustaches.size()-1){
                            avatar.setMoustache(-1);
                        }else{
                            avatar.setMoustache(avatar.getMoustache()+1);
                        }
                        break;
                    case 4 :
                        if( avatar.getMouth() == cMaleMouths.size()-1){
                            avatar.setMouth(-1);
                        }else{
                            avatar.setMouth(avatar.getMouth()+1);
                        }
                        break;
                    case 5 :
                        if( avatar.getClothes() == cMaleClothes.size()-1){
                            avatar.setClothes(-1);
                        }else{
                            avatar.setClothes(avatar.getClothes()+1);
                        }
                        break;
                }

                drawPreviews();

            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of Next: stepping back from 0 for body, or from -1 for the other
                // categories, jumps to the last index. Example with three hairs: -1 goes to 2,
                // then 1, 0, -1.
                switch (spinner.getSelectedItemPosition())
                {
                    case 0 :
                        if( avatar.getBody() == 0){
                            avatar.setBody(cMaleBodies.size()-1);
                        }else{
                            avatar.setBody(avatar.getBody()-1);
                        }


                        break;
                    case 1 :

                        if( avatar.getHair() == -1){
                            avatar.setHair(cMaleHairs.size()-1);
                        }else{
                            avatar.setHair(avatar.getHair()-1);
                        }

                        break;
                    case 2 :
                        if( avatar.getEyes() == -1){
                            avatar.setEyes(cMaleEyes.size()-1);
                        }else{
                            avatar.setEyes(avatar.getEyes()-1);
                        }
                        break;
                    case 3 :
                        if( avatar.getMoustache() == -1){
                            avatar.setMoustache(cMaleMoustaches.size()-1);
                        }else{
                            avatar.setMoustache(avatar.getMoustache()-1);
                        }
                        break;
                    case 4 :
                        if( avatar.getMouth() == -1){
                            avatar.setMouth(cMaleMouths.size()-1);
                        }else{
                            avatar.setMouth(avatar.getMouth()-1);
                        }
                        break;
                    case 5 :
                        if( avatar.getClothes() == -1){
                            avatar.setClothes(cMaleClothes.size()-1);
                        }else{
                            avatar.setClothes(avatar.getClothes()-1);
                        }
                        break;
                }
                drawPreviews();

            }
        });

    }

    /**
     * Creates the dialog, calls onAttach with this activity before showing it, and shows it
     * through the platform fragment manager under the tag BaseDiag.
     */
    public void showNewFeaturePanel(){

        UnlockFeaturesDialog myDiag = new UnlockFeaturesDialog();
        myDiag.onAttach(this);
        myDiag.show(getFragmentManager(), "BaseDiag");
    }

    /**
     * Captures the preview from the view's drawing cache, so it saves exactly what is currently
     * shown, tints included.
     */
    private void saveAvatar() {
        imgPreview.buildDrawingCache();
        Bitmap bmp = imgPreview.getDrawingCache();
        OutputStream fOut = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes the PNG bytes as Base64 text for the HTTP upload. Any exception in this
            // block, whether from encoding, the upload call or opening the file, shows the
            // internet error toast.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            UserHttp userHttp = new UserHttp(this);
            userHttp.saveAvatar(Utils.AVATAR_URL,encodedImage);

            // The local copy goes to a liya.footballquiz folder on external storage; mkdirs leaves
            // an existing folder as it is.
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + "liya.footballquiz" + File.separator);
            root.mkdirs();
            File sdImageMainDirectory = new File(root, "avatar.png");
            fOut = new FileOutputStream(sdImageMainDirectory);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        }


        try {
            // Writes the same bitmap as PNG to the opened file; exceptions here are caught and
            // ignored, with no message shown.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        }
        catch (Exception e){
        }
    }




    // Stacks body, clothes, eyes, hair, mouth and moustache layers into the preview
    private void drawPreviews(){

        // Builds a fresh six-slot array on each call. Array order is drawing order, so later slots
        // (eyes, hair, mouth, moustache) draw over body and clothes. Each image name must resolve
        // to a drawable resource through getIdentifier.
        Resources r = getApplicationContext().getResources();


        Drawable[] layers;
        int id;

        layers = new Drawable[objectNumbersIndex];
        if(avatar.isMale()){
            // The body index is used without a -1 check because Next and Previous never give body
            // the value -1.
            id = getResources().getIdentifier(getPackageName()+":drawable/" + cMaleBodies.get(avatar.getBody()).getImageName(), null, null);
        }else{
            id = getResources().getIdentifier(getPackageName()+":drawable/" + cMaleBodies.get(avatar.getBody()).getImageName(), null, null);
        }
        layers[0]  = r.getDrawable(id);


        // -1 marks an empty slot; a transparent drawable fills it so every slot of the array holds
        // a drawable.
        if(avatar.getClothes() > -1){
            if(avatar.isMale()) {
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleClothes.get(avatar.getClothes()).getImageName(), null, null);

            }else{
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleClothes.get(avatar.getClothes()).getImageName(), null, null);
            }
            layers[1] = r.getDrawable(id);
        }else {
            layers[1] = r.getDrawable(R.drawable.transparent_layer);
        }

        if(avatar.getEyes() > -1){
            if(avatar.isMale()) {
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleEyes.get(avatar.getEyes()).getImageName(), null, null);
            }else{
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleEyes.get(avatar.getEyes()).getImageName(), null, null);

            }
            layers[2] = r.getDrawable(id);
        }else {
            layers[2] = r.getDrawable(R.drawable.transparent_layer);
        }

        if(avatar.getHair() > -1) {
            if(avatar.isMale()) {
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleHairs.get(avatar.getHair()).getImageName(), null, null);

            }else{
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleHairs.get(avatar.getHair()).getImageName(), null, null);


            }

            layers[3] = r.getDrawable(id);
            // A hair color is applied through Avatar.updateLayerColor, whose result replaces the
            // plain drawable; with no color set, the image is shown as stored.
            if(avatar.getHairColor() != null)
                layers[3] = avatar.updateLayerColor(layers[3], avatar.getHairColor(), this);
        }else{
            layers[3] = r.getDrawable(R.drawable.transparent_layer);
        }
        if(avatar.getMouth() > -1){
            if(avatar.isMale()) {
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleMouths.get(avatar.getMouth()).getImageName(), null, null);

            }else{
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleMouths.get(avatar.getMouth()).getImageName(), null, null);


            }
            layers[4] = r.getDrawable(id);
        }else {
            layers[4] = r.getDrawable(R.drawable.transparent_layer);

        }

        if(avatar.getMoustache() > -1) {
            if(avatar.isMale()) {
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleMoustaches.get(avatar.getMoustache()).getImageName(), null, null);

            }else{
                id = getResources().getIdentifier("liya.footballquiz:drawable/" + cMaleMoustaches.get(avatar.getMoustache()).getImageName(), null, null);


            }
            layers[5] = r.getDrawable(id);
            if(avatar.getMoustacheColor() != null){
                layers[5] = avatar.updateLayerColor(layers[5], avatar.getMoustacheColor(), this);
            }
        }else {

            layers[5] = r.getDrawable(R.drawable.transparent_layer);
        }



        // Replaces the previous preview drawable entirely, rather than updating only the changed
        // layer.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        imgPreview.setImageDrawable(layerDrawable);


    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Returning false leaves every item unhandled, so normal menu processing continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
