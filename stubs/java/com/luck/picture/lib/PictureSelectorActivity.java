// Stand-in for PictureSelector's chooser screens (a device's gallery and camera). Gallery: lists the image files of
// the folder named by the system property "picture.dir" (default: the app's external Pictures folder); a tap picks
// one (with maxSelectNum > 1: tick several, then 确定). Camera: takes a generated picture into the Pictures folder.
// Pictures over 100 KB are compressed to JPEG in the cache when compress(true) was asked for.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String CAMERA = "picture.camera", COMPRESS = "picture.compress", MAX = "picture.max";
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            File shot = takePicture();
            if (shot == null) { setResult(RESULT_CANCELED); finish(); } else done(Arrays.asList(shot));
            return;
        }
        String prop = System.getProperty("picture.dir");
        File[] all = prop != null ? new File(prop).listFiles() : pictures().listFiles();
        List<String> names = new ArrayList<>();
        if (all != null) {
            Arrays.sort(all, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : all)
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) { files.add(f); names.add(f.getName()); }
        }
        final int max = getIntent().getIntExtra(MAX, 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        root.addView(empty);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        if (max <= 1) {
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((p, v, pos, id) -> done(Arrays.asList(files.get(pos))));
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(v -> {
                List<File> chosen = new ArrayList<>();
                SparseBooleanArray c = list.getCheckedItemPositions();
                // Ticks beyond max are dropped here, and picks come back in list order, while
                // PictureSelector refuses a tick past the maximum with a message and returns picks
                // in the order they were tapped.
                for (int i = 0; i < files.size() && chosen.size() < max; i++) if (c.get(i)) chosen.add(files.get(i));
                if (!chosen.isEmpty()) done(chosen);
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    private File pictures() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getFilesDir(), "Pictures");
        dir.mkdirs();
        return dir;
    }

    private File takePicture() {
        Bitmap b = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        long now = System.currentTimeMillis();
        c.drawColor(Color.HSVToColor(new float[]{now / 1000 % 360, 0.5f, 0.9f}));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(32);
        c.drawText(new java.util.Date(now).toString(), 16, 180, p);
        File f = new File(pictures(), "IMG_" + now + ".jpg");
        return save(b, f, 90) ? f : null;
    }

    private static boolean save(Bitmap b, File f, int quality) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            return b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    private String compress(File f) {
        if (f.length() <= 100 * 1024) return f.getPath();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        // Doubles the sample size until the long side is at most 1280 px, so a 4000 px side gives
        // size 4 (1000 px); PictureSelector compresses with the Luban library instead.
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(f.getPath(), o);
        File dir = new File(getCacheDir(), "picture_compress"), out = new File(dir, f.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        dir.mkdirs();
        return b != null && save(b, out, 80) ? out.getPath() : f.getPath();
    }

    private void done(List<File> chosen) {
        boolean compress = getIntent().getBooleanExtra(COMPRESS, false);
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File f : chosen) media.add(new LocalMedia(f.getPath(), compress ? compress(f) : null));
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, media));
        finish();
    }
}
