/*
 * Shows the closing screen after part 3, lays out its images and wires the footer buttons to
 * navigation, Facebook sharing, an image share intent and an upgrade link. Footer views such as
 * m_right_img, m_left_img, m_img_fb and m_img_twitter are inherited from footer5Activity and only
 * become usable after findViews, so onCreate must call findViews before layoutControls and
 * InitEvent. The Facebook SDK and CallbackManager are set up first in onCreate. ShareDialog
 * results come back through onActivityResult, which hands them to callbackManager so the
 * registered callback can show the outcome.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class part3_finishActivity extends footer5Activity {

    /**
     * Set to this activity in onCreate.
     */
    private Context context;
    private static final String TAG = "Part3FinishActivity";
    private AlertDialog mAlertBuilder;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    int fade_duration =1000;

    ImageView mTitle, mBar, mRedlogo, mStarSen, mSentence1, mSentence2, mSentence3;
    RelativeLayout mUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_finish_layout);
        context = this;
        // The SDK must be initialized before the CallbackManager and ShareDialog below are
        // created. callbackManager is the same object that onActivityResult feeds, which links
        // share results to the callback.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        // reports the outcome of a Facebook share
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(part3_finishActivity.this, "Success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(part3_finishActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(part3_finishActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                Log.d("error",error.toString());
            }
        });

        // The order matters: findViews assigns the fields that layoutControls and InitEvent
        // dereference, so running either of them first would hit null views.
        findViews();
        layoutControls();
        InitEvent();
    }

    @Override
    protected void findViews(){
        super.findViews();
        mTitle = (ImageView)findViewById(R.id.img_title);
        mBar = (ImageView)findViewById(R.id.img_bar);
        mRedlogo = (ImageView)findViewById(R.id.lite_red_logo);
        mStarSen = (ImageView)findViewById(R.id.lite_star_sen);
        mSentence1 = (ImageView)findViewById(R.id.img_sentence1);
        mSentence2 = (ImageView)findViewById(R.id.img_sentence2);
        mSentence3 = (ImageView)findViewById(R.id.img_sentence3);
        mUpgrade = (RelativeLayout)findViewById(R.id.relative_upgrade);

    }

    @Override
    protected void layoutControls(){
        super.layoutControls();
        LayoutUtils.setSize(mTitle, 466, 122, true);
        LayoutUtils.setMargin(mTitle, 0, 80, 0, 0,true);

        LayoutUtils.setSize(mBar, 750, 141, true);
        LayoutUtils.setMargin(mBar, 0, 70, 0, 0, true);

        LayoutUtils.setSize(mRedlogo, 204, 204, true);
        LayoutUtils.setMargin(mRedlogo, 0, 38, 30, 0, true);

        LayoutUtils.setSize(mStarSen, 650, 204, true);
        LayoutUtils.setMargin(mStarSen, 0, 38, 0, 0, true);

        ViewGroup.LayoutParams params = mBar.getLayoutParams();
        params.width = ScreenAdapter.getDeviceWidth();
        mBar.setLayoutParams(params);

        LayoutUtils.setSize(mSentence1, 650, 214, true);
        LayoutUtils.setMargin(mSentence1, 0, 0, 0, 0,true);

        LayoutUtils.setSize(mSentence2, 650, 186, true);
        LayoutUtils.setMargin(mSentence2, 0, 20, 20, 0, true);

        LayoutUtils.setSize(mSentence3, 650, 221, true);
        LayoutUtils.setMargin(mSentence3, 0, 20, 20, 0, true);

        mTitle.setImageResource(R.drawable.lite_finish_title);
        // These footer image views are inherited and were found by super.findViews, so the base
        // layout must contain them.
        m_line_border.setImageResource(R.drawable.lite_line);
        m_left_img.setImageResource(R.drawable.lite_logo_small);
        m_right_img.setImageResource(R.drawable.lite_tryagain);

    }

    @Override
    protected void InitEvent(){
        super.InitEvent();

        // Read from preferences with a default of 0, so if no value is saved the animations have
        // zero length and the alpha jumps straight to its target. The listeners below use this
        // local value, not the field of the same name.
        final int fade_duration = DataUtils.getPreference("button_fade_time",0);

        // Each touch event builds a fresh pair of animators. ACTION_DOWN dims the button to 0.3
        // alpha and runs its action at once, on press rather than release, and ACTION_UP restores
        // full alpha. Returning true consumes the gesture so that the later ACTION_UP still
        // arrives. Other actions, such as move or cancel, start no animation.
        m_right_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeout = ObjectAnimator.ofFloat(m_right_img, "alpha", 1f, 0.3f);
                fadeout.setDuration(fade_duration);
                ObjectAnimator fadein = ObjectAnimator.ofFloat(m_right_img, "alpha", 0.3f, 1f);
                fadein.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeout.start();
                        gotoPart1_title();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadein.start();
                        break;
                }
                return true;
            }
        });



        // The left button leads to the same place as the right one, gotoPart1_title.
        m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeout = ObjectAnimator.ofFloat(m_left_img, "alpha", 1f, 0.3f);
                fadeout.setDuration(fade_duration);
                ObjectAnimator fadein = ObjectAnimator.ofFloat(m_left_img, "alpha", 0.3f, 1f);
                fadein.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeout.start();
                        gotoPart1_title();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadein.start();
                        break;
                }
                return true;
            }
        });

        // A press opens the Facebook share dialog. The outcome is reported later by the callback
        // registered in onCreate.
        m_img_fb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeout = ObjectAnimator.ofFloat(m_img_fb, "alpha", 1f, 0.3f);
                fadeout.setDuration(fade_duration);
                ObjectAnimator fadein = ObjectAnimator.ofFloat(m_img_fb, "alpha", 0.3f, 1f);
                fadein.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeout.start();
                        setShareDialog();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadein.start();
                        break;
                }
                return true;
            }
        });

        m_img_twitter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeout = ObjectAnimator.ofFloat(m_img_twitter, "alpha", 1f, 0.3f);
                fadeout.setDuration(fade_duration);
                ObjectAnimator fadein = ObjectAnimator.ofFloat(m_img_twitter, "alpha", 0.3f, 1f);
                fadein.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeout.start();
                        shareTwitter();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadein.start();
                        break;
                }
                return true;
            }
        });

        // Unlike the touch listeners above, a click listener fires only on a completed tap, so the
        // link opens on release.
        mUpgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                URLLink();
            }
        });



    }

    protected void URLLink() {
        // ACTION_VIEW lets whichever installed app handles the URL open it. If no app can handle
        // it, startActivity throws ActivityNotFoundException, which nothing here catches.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts"));
        startActivity(browserIntent);
    }

    protected void gotoPart1_title(){
        Bundle bundle = new Bundle();
        // Starts MainActivity with an empty bundle. finish then removes this screen, so Back from
        // MainActivity does not return here.
        MYActivityManager.changeActivity(part3_finishActivity.this, MainActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        finish();
    }

    protected void setShareDialog(){
        // canShow reports whether link content can be presented. If it cannot, a toast asks the
        // user to install Facebook instead.
        if (ShareDialog.canShow(ShareLinkContent.class)) {


            try {
                // The same URI serves as both the shared link and its preview image.
                String path = "http://media.example/images/share.jpg";
                Uri uri = Uri.parse(path);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle("I'm using Mini IELTS to practice for my IELTS.")
                        .setContentDescription(getResources().getString(R.string.facebook_message))
                        .setContentUrl(uri)
                        .setImageUrl(uri)
                        .build();

                // Any exception while building or showing the content is swallowed, so the user
                // sees nothing in that case.
                shareDialog.show(content);
            }catch(Exception e){

            }
        }else{
            Toast.makeText(this,"Install facebook.",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Builds an ACTION_SEND intent with a title and the localized message. It then decodes the
     * bundled asset image, writes it as a PNG to the root of external storage, wraps that file in
     * a FileProvider content URI and sends the intent to one specific package. Any failure along
     * the way, such as a missing asset, no storage access, an unmatched provider path or the
     * target app not being installed, is caught and shown as a toast.
     */
    public void sendTweet()
    {
        try {
            String msg = getResources().getString(R.string.twitter_message);
            Uri.parse("http://portal.example/shareImage.jpg");

            Intent Intent = new Intent();
            Intent.setAction(Intent.ACTION_SEND);
            Intent.putExtra(Intent.EXTRA_TITLE, "I'm using Mini IELTS to practice for my IELTS.");
            Intent.putExtra(Intent.EXTRA_TEXT, msg);
            // The setType call further down replaces this value before the intent is sent.
            Intent.setType("text/plain");

            // copy the bundled share image to external storage so it can be attached
            InputStream is = getAssets().open("shareImage.jpg");
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            FileOutputStream out;
            // The file name is fixed, so each share overwrites the file written by the previous
            // one.
            String filename = Environment.getExternalStorageDirectory().toString() + File.separator + "1" + ".png";
            Log.d("BITMAP",filename);
            out = new FileOutputStream(filename);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // A content:// URI that the receiving app is allowed to read.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filename));
            Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent.putExtra(Intent.EXTRA_STREAM, uri);
            Intent.setType("image/jpeg");

            // Limiting the intent to one package means no chooser is shown. If that package is
            // absent, startActivity throws and the catch reports it.
            Intent.setPackage("com.twitter.android");
            startActivity(Intent);
        }catch(Exception e){
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    private void shareTwitter() {
        sendTweet();
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Without this forwarding, the FacebookCallback registered in onCreate would never receive
        // the share result.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataUtils.getPreference("language", "");
    }



}
