/*
 * Shows four fitness-term sections (heart rate, pace, running, training). Each has an arrow image
 * that opens and closes a description image. onCreate binds the views, makes the activity the
 * click listener for the four arrows, and picks the Chinese or English description images from the
 * default locale's language. onClick flips the section's boolean flag, then sets the description's
 * visibility and the arrow icon from the new value, so the flag, icon and visibility stay in step.
 */
package com.bridador.tab.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;

import java.util.Locale;

public class MotionexplanationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate, but the image choice below reads Locale.getDefault() instead.
     */
    Locale locale;
    String language;

    /**
     * Arrow images the user taps; each one switches between the pack-up icon and the expand icon.
     */
    @BindView(R.id.heart_explanation)
    ImageView heart_explanation;
    @BindView(R.id.pace_explanation)
    ImageView pace_explanation;
    @BindView(R.id.training_explanation)
    ImageView training_explanation;
    @BindView(R.id.running_explanation)
    ImageView running_explanation;

    /**
     * Description images whose pictures are set per language in onCreate and which onClick shows
     * or hides.
     */
    @BindView(R.id.heart_explanation_desc_iv)
    ImageView heart_explanation_desc_iv;
    @BindView(R.id.motion_explanation_desc_iv)
    ImageView motion_explanation_desc_iv;
    @BindView(R.id.running_explanatio_desc_iv)
    ImageView running_explanatio_desc_iv;
    @BindView(R.id.training_explanation_desc_iv)
    ImageView training_explanation_desc_iv;
    /**
     * Expanded state for each section. All start false, so the first tap on an arrow shows its
     * description and switches to the pack-up icon.
     */
    boolean heart=false;
    boolean motion=false;
    boolean training=false;
    boolean running=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_explanation_activicy);
        // Binding must come before the listener calls below, or the view fields are still null.
        ButterKnife.bind(this);
        heart_explanation.setOnClickListener(this);
        pace_explanation.setOnClickListener(this);
        running_explanation.setOnClickListener(this);
        training_explanation.setOnClickListener(this);

        setTitle(R.string.fitness_terms);
        locale= getResources().getConfiguration().locale;
        // getLanguage returns only the lowercase language code, so zh-CN and zh-TW both get the
        // first image set. Every other language falls back to the English set.
        language = Locale.getDefault().getLanguage();
        if(language.equals("zh")){
            heart_explanation_desc_iv.setImageResource(R.mipmap.explanation_of_sports_img_01);
            motion_explanation_desc_iv.setImageResource(R.mipmap.explanation_of_sports_img_02);
            running_explanatio_desc_iv.setImageResource(R.mipmap.explanation_of_sports_img_03);
            training_explanation_desc_iv.setImageResource(R.mipmap.explanation_of_sports_img_04);

        }else{
            heart_explanation_desc_iv.setImageResource(R.mipmap.heartrate_en);
            motion_explanation_desc_iv.setImageResource(R.mipmap.pace_en);
            running_explanatio_desc_iv.setImageResource(R.mipmap.running_posture);
            training_explanation_desc_iv.setImageResource(R.mipmap.trainingperformance);
        }

    }

    @Override
    public void onClick(View view) {
        // One listener serves all four arrows: the view id selects the section, and ids not listed
        // here are ignored.
        switch (view.getId()) {
            case R.id.heart_explanation:
                heart=!heart;
                if(heart){
                    heart_explanation_desc_iv.setVisibility(View.VISIBLE);
                    heart_explanation.setImageResource(R.mipmap.pack_up_ic);
                }else{
                    heart_explanation_desc_iv.setVisibility(View.GONE);
                    heart_explanation.setImageResource(R.mipmap.zhankai);
                }
                break;
            // The pace arrow drives the motion flag and the motion description image.
            case R.id.pace_explanation:
                motion=!motion;
                if(motion){
                    motion_explanation_desc_iv.setVisibility(View.VISIBLE);
                    pace_explanation.setImageResource(R.mipmap.pack_up_ic);
                }else{
                    motion_explanation_desc_iv.setVisibility(View.GONE);
                    pace_explanation.setImageResource(R.mipmap.zhankai);
                }

                break;
            // Here and in the running case the icon is set before the visibility; that order does
            // not change the result.
            case R.id.training_explanation:
                training=!training;
                if(training){
                    training_explanation.setImageResource(R.mipmap.pack_up_ic);
                    training_explanation_desc_iv.setVisibility(View.VISIBLE);
                }else{
                    training_explanation.setImageResource(R.mipmap.zhankai);
                    training_explanation_desc_iv.setVisibility(View.GONE);
                }

                break;
            case R.id.running_explanation:
                running=!running;
                if(running){
                    running_explanation.setImageResource(R.mipmap.pack_up_ic);
                    running_explanatio_desc_iv.setVisibility(View.VISIBLE);
                }else{
                    running_explanation.setImageResource(R.mipmap.zhankai);
                    running_explanatio_desc_iv.setVisibility(View.GONE);
                }

                break;
        }
    }
}
