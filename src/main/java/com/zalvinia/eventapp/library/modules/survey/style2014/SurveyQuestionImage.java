/*
 * A survey question that takes a photo with the device camera, uploads it and keeps the image id
 * returned by the server as its answer. Building the view gives each instance its own request code
 * and makes the thumbnail start the camera through a headless CameraResultFragment that points
 * back to this view. The fragment forwards the result to processOnActivityResult, which shrinks
 * the photo, rewrites it as JPEG and uploads it. On success it stores imageId, notifies listeners
 * and reloads the thumbnail from the server. An imageId above zero is what counts as answered,
 * both in getUserAnswerObjects and in isValid.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionImage extends SurveyQuestionView {
    /**
     * Shared by every image question, so each one draws a distinct request code; incrementAndGet
     * makes the first code 1.
     */
    public static AtomicInteger LAST_ISSUED_IMAGE_CAPTURE_REQUEST_CODE = new AtomicInteger(0);
    /**
     * Set in createQuestionView and compared in processOnActivityResult, so only a result carrying
     * this view's code is handled.
     */
    private int IMAGE_CAPTURE_REQUEST_CODE;

    private TextView mQuestionTV;

    private ImageView mPreviewThumb;
    /**
     * Zero means no answer yet; a positive value comes either from the cached answer or from a
     * successful upload.
     */
    private long imageId;
    /**
     * The camera writes the full-size picture here through EXTRA_OUTPUT, and
     * processOnActivityResult later reads and overwrites the same file.
     */
    private File mPhotoFile;

    public SurveyQuestionImage(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        // A new code is drawn each time the view is built, e.g. the third image question built
        // gets 3.
        IMAGE_CAPTURE_REQUEST_CODE = LAST_ISSUED_IMAGE_CAPTURE_REQUEST_CODE.incrementAndGet();

        View rootView = View.inflate(getContext(), R.layout.survey_image, this);

        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mPreviewThumb = (ImageView) rootView.findViewById(R.id.preview_thumb);

        mQuestionTV.setText(getQuestion().getText());

        mPreviewThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The tap does nothing when no installed activity can handle the capture intent.
                if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    try {
                        // If creation throws, mPhotoFile keeps its previous value; on a first tap
                        // that is null, and the capture is skipped.
                        mPhotoFile = Utils.createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    if (mPhotoFile != null) {
                        // The cast requires the view's context to be a FragmentActivity.
                        final FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();

                        CameraResultFragment auxiliary = new CameraResultFragment();
                        auxiliary.mQuestionView = SurveyQuestionImage.this;

                        // The commit is executed at once so the fragment is attached before
                        // startActivityForResult is called on it, which a detached fragment cannot
                        // do.
                        fm.beginTransaction().add(auxiliary, "FRAGMENT_TAG").commit();
                        fm.executePendingTransactions();

                        // Asks the camera to save the picture into the prepared file instead of
                        // returning a thumbnail.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                        // Started through the fragment so that the result arrives in
                        // CameraResultFragment.onActivityResult.
                        auxiliary.startActivityForResult(takePictureIntent, IMAGE_CAPTURE_REQUEST_CODE);
                    }
                }
            }
        });

        // If question is already answered (cached) then we need to do few updates
        if (getCachedAnswer().length() > 0) {
            // The cached answer is the image id string that getUserAnswerObjects produces; a
            // non-numeric string makes parseLong throw NumberFormatException.
            imageId = Long.parseLong(getCachedAnswer());
            updatePreviewImage();
        }

        Utils.updateFonts(rootView);
    }

    public void processOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == IMAGE_CAPTURE_REQUEST_CODE) {
            // A cancelled capture changes nothing and keeps any earlier imageId.
            if (resultCode == Activity.RESULT_OK) {
                // Decode bitmap and compress it
                Bitmap bitmap = Utils.decodeSampledBitmapFromFile(mPhotoFile.getPath(), 800, 800);
                // A picture that cannot be decoded is neither overwritten nor uploaded.
                if (bitmap == null) {
                    return;
                }
                // Overwrites the camera's file with the downsampled JPEG at quality 100, so the
                // smaller image is the one uploaded; a write failure is only logged, and the
                // upload still sends whatever the file holds.
                try (FileOutputStream out = new FileOutputStream(mPhotoFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Do upload operation
                Utils.showProgress(getContext(), "");
                // The target path is built from the question id, e.g. question 42 uploads to
                // "survey_question/42".
                Globals.getWebRequestsEngine().uploadImage(mPhotoFile, "survey_question/" + getQuestion().getId(),
                        new EventBackend.Callback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject responseObject) {
                                // The progress dialog is dismissed in both callbacks, so it closes
                                // whether the upload succeeds or fails.
                                Utils.dismissProgress();

                                try {
                                    // Only a "success" status updates the answer; any other status
                                    // keeps the earlier imageId, and a missing key throws
                                    // JSONException, which is logged.
                                    if (responseObject.getString("status").equals("success")) {
                                        // Update user's answers
                                        imageId = responseObject.getLong("imageId");
                                        // Called after imageId is set, so listeners reading
                                        // getUserAnswerObjects see the new id.
                                        notifyOnInputChanged();

                                        // Update preview image
                                        updatePreviewImage();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse() {
                                // A failed upload keeps the earlier answer.
                                Utils.dismissProgress();
                            }
                        });
            }
        }
    }

    /**
     * Headless helper fragment that receives the camera result, hands it to the question view,
     * then removes itself. Public and static with a public no-argument constructor, so that the
     * fragment manager can re-create it when the activity is restored; the view that asked for
     * the picture is gone then, and the result is dropped.
     */
    public static class CameraResultFragment extends Fragment {
        /**
         * Set only by the thumbnail's click handler; a fragment that the fragment manager
         * re-creates leaves it null.
         */
        private SurveyQuestionImage mQuestionView;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mQuestionView != null) {
                mQuestionView.processOnActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);

            // Removing itself after each result means every capture adds its own fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    private void updatePreviewImage() {
        // Nothing is loaded until there is an image id, so the thumbnail keeps its layout image.
        if (imageId > 0) {
            String url = EventUrlFormatter.formatForScaledImage(imageId, 400, 400,
                    EventUrlFormatter.ScaledImageMode.AspectFit);

            Globals.getImageLoader().displayImage(url, mPreviewThumb);
        }
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        List<UserAnswer> answers = new ArrayList<>();

        // Yields an empty list or a single answer holding the image id as a string.
        if (imageId > 0) {
            UserAnswer userAnswer = new UserAnswer();
            userAnswer.setQuestion(getQuestion().getId());
            userAnswer.setAnswer(String.valueOf(imageId));

            answers.add(userAnswer);
        }

        return answers;
    }

    @Override
    public boolean isValid() {
        // Valid when the inherited tag set lacks "required", or when an image id is stored.
        return (!mTagsSet.contains("required") || (imageId > 0));
    }
}
