/*
 * Lists status files as thumbnail cells and lets the user open, save, share or repost them. Each
 * cell loads its file's URI with Glide, shows a play badge for names ending in .mp4, and opens a
 * fullscreen pager dialog at its position. Saving from a cell or from the pager goes through
 * saveFileToPhotos, which copies the file into the shared media store. A successful save from the
 * pager then shows a feedback dialog whose buttons switch between a rating panel, a feedback
 * prompt and a store link. The list and context given to the constructor are used by the cells and
 * the dialogs.
 */
package com.torvalin.aichatbot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

    /**
     * Holds the three views of one item_status cell, looked up once when the cell is inflated so
     * binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView statusImageView, saveButton,playIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusImageView = itemView.findViewById(R.id.status_image_view);
            playIcon = itemView.findViewById(R.id.play_icon);
            saveButton=itemView.findViewById(R.id.save_button);

        }
    }

    /**
     * Files shown, in order; positions in this list are also the pager's page indices, since the
     * same list is handed to the preview dialog.
     */
    private final List<DocumentFile> statusList;
    /**
     * Context used to inflate cells, load images, reach the content resolver, start activities and
     * build the dialogs.
     */
    private final Context mContext;

    public StatusAdapter(List<DocumentFile> statusList, Context context) {
        this.statusList = statusList;
        this.mContext=context;
    }



    /**
     * Copies a status file into the shared media collection under Pictures/StatusSaver and returns
     * true once every byte is written. Returns false when the media store refuses the insert or
     * when any step throws, for example on a null file name or an unreadable source.
     */
    private boolean saveFileToPhotos(DocumentFile file) {
        try {
            // Open the source status file
            InputStream stream = mContext.getContentResolver().openInputStream(file.getUri());

            // Prepare to write to MediaStore
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            // The relative path puts images and videos alike in the same StatusSaver folder under
            // Pictures.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/StatusSaver");

            Uri imageUri;
            // Only a lowercase .mp4 suffix counts as video; any other name, including .MP4 or
            // .png, goes to the image collection labelled image/jpeg.
            if (file.getName().endsWith(".mp4")) {
                imageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            } else {
                imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            }

            // insert creates an empty media entry and returns its URI, or null, in which case
            // nothing is copied and the method falls through to false.
            Uri newImageUri = mContext.getContentResolver().insert(imageUri, values);
            if (newImageUri != null) {
                OutputStream outputStream = mContext.getContentResolver().openOutputStream(newImageUri);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read reports end of stream; a 2500-byte file takes
                // reads of 1024, 1024 and 452 bytes, then -1 ends the loop.
                while ((length = stream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                stream.close();
                outputStream.close();
                return true; // Success
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false; // Failure
    }
    /**
     * Opens a fullscreen dialog that pages through statusFiles starting at startIndex; its save,
     * share and repost buttons act on whichever page is showing when tapped.
     */
    private void showPreviewDialog(Context context, List<DocumentFile> statusFiles, int startIndex) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen); // Fullscreen theme
        dialog.setContentView(R.layout.dialog_preview);

        ViewPager2 viewPager = dialog.findViewById(R.id.view_pager);
        Button saveButton = dialog.findViewById(R.id.btn_save);
        Button shareButton = dialog.findViewById(R.id.btn_share);
        Button rePostButton = dialog.findViewById(R.id.btn_repost);
        ImageView imageViewBack=dialog.findViewById(R.id.imageViewBack);
       
        // Create and attach the adapter
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(context, statusFiles,dialog);
        // The adapter is set before the current item is chosen so the jump to startIndex has pages
        // to land on; passing false jumps there without a scroll animation.
        viewPager.setAdapter(adapter);

        // Set the starting item
        viewPager.setCurrentItem(startIndex, false);
        saveButton.setOnClickListener(v -> {
            // Get the current item position from the ViewPager2
            int currentPosition = viewPager.getCurrentItem();
            // Reading the position at tap time means swiping to the third page and pressing save
            // stores the third file, not the one first opened.
            DocumentFile file = statusFiles.get(currentPosition);
            // The feedback dialog appears only when saving succeeds.
            if (saveFileToPhotos(file)) {
                showSaveFeedbackDialog(context);
            } else {
                Toast.makeText(context, "Failed to save status.", Toast.LENGTH_SHORT).show();
            }

        });

        shareButton.setOnClickListener(v -> {
            int currentPosition = viewPager.getCurrentItem();
            DocumentFile file = statusFiles.get(currentPosition);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type comes from the document itself, so the chooser offers apps that accept
            // that kind of file.
            shareIntent.setType(file.getType());
            shareIntent.putExtra(Intent.EXTRA_STREAM, file.getUri());
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot");
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        });

        rePostButton.setOnClickListener(v -> {
            int currentPosition = viewPager.getCurrentItem();
            DocumentFile file = statusFiles.get(currentPosition);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(file.getType());
            shareIntent.putExtra(Intent.EXTRA_STREAM, file.getUri());
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot");
            // Pinning the intent to one package skips the chooser; when that app is absent,
            // startActivity throws ActivityNotFoundException, which is caught below and shown as a
            // toast.
            shareIntent.setPackage("com.whatsapp");
            try {
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "WhatsApp is not installed on your device.", Toast.LENGTH_SHORT).show();
            }
        });
        imageViewBack.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows a card-style dialog with a success animation and buttons that swap in a rating panel,
     * open a feedback prompt, link to the store listing, or close.
     */
    private void showSaveFeedbackDialog(Context context) {
        // Create the dialog with its layout
        Dialog referenceDialog = new Dialog(context);
        referenceDialog.setContentView(R.layout.dialog_save_feedback);

        referenceDialog.setCancelable(true);
        LottieAnimationView animationView = referenceDialog.findViewById(R.id.animation_view);
        TextView textView = referenceDialog.findViewById(R.id.success_text);
        Button buttonBUTTON = referenceDialog.findViewById(R.id.BUTTON);
        Button buttonBUTTON3 = referenceDialog.findViewById(R.id.BUTTON3);
        Button buttonGoToPlayStore = referenceDialog.findViewById(R.id.GoToPlayStore);
        Button buttonLater = referenceDialog.findViewById(R.id.Later);
        ImageView imageViewClose = referenceDialog.findViewById(R.id.imageViewClose);
        // Runs the delayed clean-up of the rating animation; it is created on the thread building
        // the dialog, which is the UI thread since this runs from a click.
        Handler handler = new Handler();

        // Customize the dialog window and set its width to 90% of screen width
        if (referenceDialog.getWindow() != null) {
            referenceDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_button_white_2);
            // On a screen 1080 pixels wide this gives (int)(1080 * 0.90) = 972 pixels, with the
            // height following the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
            referenceDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        animationView.playAnimation();

        // alert dialog
        buttonBUTTON3.setOnClickListener(v -> {
            // Hides the rating artwork and feedback row, then replaces this dialog with an alert
            // that can open the contact page; the alert is built on the outer context so it stays
            // up after this dialog is dismissed below.
            referenceDialog.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.GONE);
            referenceDialog.findViewById(R.id.Feedback).clearAnimation();
            referenceDialog.findViewById(R.id.Feedback).setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.feedback))
                    .setPositiveButton(context.getResources().getString(R.string.give_feedback), (dialog, id) ->
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/status-saver-contact-us/"))))
                    .setNegativeButton(context.getResources().getString(R.string.later), (dialog, id) -> dialog.dismiss())
                    .setCancelable(true);

            AlertDialog alert = builder.create();
            alert.show();
            referenceDialog.dismiss();
        });

        buttonBUTTON.setOnClickListener(v -> {
            int height = v.getHeight();
            // Slides the rating panel up from one button height below its place to its resting
            // spot over 500 ms; fill-after keeps it at the end position.
            TranslateAnimation animate = new TranslateAnimation(0, 0, height, 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            referenceDialog.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.VISIBLE);
            referenceDialog.findViewById(R.id.RATING).setVisibility(View.VISIBLE);
            referenceDialog.findViewById(R.id.Feedback).clearAnimation();
            referenceDialog.findViewById(R.id.Feedback).setVisibility(View.GONE);
            referenceDialog.findViewById(R.id.RATING).startAnimation(animate);
            LottieAnimationView animationView5 = referenceDialog.findViewById(R.id.animation_view5);
            animationView5.playAnimation();
            referenceDialog.findViewById(R.id.SuccessView).setVisibility(View.GONE);
            // Clearing the animation 750 ms later, after the 500 ms slide has finished, leaves the
            // panel visible at its final place.
            handler.postDelayed(() -> referenceDialog.findViewById(R.id.RATING).clearAnimation(), 750);
        });

        buttonGoToPlayStore.setOnClickListener(v -> {
            referenceDialog.findViewById(R.id.RATING).clearAnimation();
            referenceDialog.findViewById(R.id.RATING).setVisibility(View.GONE);
            // Hides the rating views before leaving for the store page, then dismisses the dialog.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.torvalin.aichatbot")));
            referenceDialog.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.GONE);
            referenceDialog.dismiss();
        });

        buttonLater.setOnClickListener(v -> {
            referenceDialog.dismiss();
        });

        // Resets the rating panel as well as closing, unlike Later, which only dismisses.
        imageViewClose.setOnClickListener(v -> {
            referenceDialog.findViewById(R.id.RATING).clearAnimation();
            referenceDialog.findViewById(R.id.RATING).setVisibility(View.GONE);
            referenceDialog.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.GONE);
            referenceDialog.dismiss();
        });

        // Show the dialog
        referenceDialog.show();
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    /**
     * Binds one cell: Glide loads the file URI into the thumbnail and shows the default drawable
     * while loading or on error.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Get the DocumentFile for the current position
        DocumentFile file = statusList.get(position);
        Uri uri = file.getUri();

        // Load the image using Glide
        Glide.with(mContext)
                .load(uri)
                .placeholder(R.drawable.ic_defualt)
                .error(R.drawable.ic_defualt)
                .into(holder.statusImageView);

        // Show or hide the play icon based on file type
        if (file.getName() != null && file.getName().endsWith(".mp4")) {
            // The name is checked for null before the suffix test, so a nameless file hides the
            // play badge.
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        holder.statusImageView.setOnClickListener(v -> {
            // The bound position becomes the pager's start page, which lines up because the pager
            // is given the same statusList.
            showPreviewDialog(mContext, statusList, position);
        });

        // Add the OnClickListener for the save button
        holder.saveButton.setOnClickListener(v -> {
            // Saving from a cell only toasts the outcome; the feedback dialog follows a save from
            // the preview pager only.
            if (saveFileToPhotos(file)) {
                Toast.makeText(mContext, "Status saved to Photos!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Failed to save status.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates item_status without attaching it to the parent, since RecyclerView attaches cells
     * itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflate the item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_status, parent, false);
        return new ViewHolder(view);

    }


}
