// Stand-in for the xinlan image-edit library (the fork with finish/save listeners): shows the image of
// the "file_path" extra under a top bar (back, save); save writes it to the "extra_output" path, reports
// onSave and then onFinish. The views are built in code and carry the app's ids of the same names
// (banner, rl_edit_main_box, rl_action_show_mark, bottom_gallery), looked up by name.
package com.xinlan.imageeditlibrary.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends AppCompatActivity {
    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnSaveListener {
        void onSave(String message, String path, boolean saved);
    }

    protected OnFinishListener onFinishListener;
    protected OnSaveListener onSaveListener;
    private Bitmap mainBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(id("rl_edit_main_box"));
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("file_path"));
        image.setImageBitmap(mainBitmap);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View mark = new View(this);
        mark.setId(id("rl_action_show_mark"));
        mark.setVisibility(View.GONE);
        root.addView(mark);
        View gallery = new View(this);
        gallery.setId(id("bottom_gallery"));
        root.addView(gallery, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        LinearLayout banner = new LinearLayout(this);
        banner.setId(id("banner"));
        banner.addView(button("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        banner.addView(button("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        }));
        root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    protected void saveImage() {
        String path = getIntent().getStringExtra("extra_output");
        boolean saved = false;
        if (mainBitmap != null && path != null) {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (onSaveListener != null) {
            onSaveListener.onSave(saved ? "保存成功" : "保存失败", path, saved);
        }
        if (!saved) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("extra_output", path).putExtra("image_is_edit", false));
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
        finish();
    }
}
