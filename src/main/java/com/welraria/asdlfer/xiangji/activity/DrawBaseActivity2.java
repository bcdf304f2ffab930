/*
 * Lets the user draw over the photo at the "camera_path" extra and save the result to the album.
 * Drawing can only be set up once drawLayout has a width, so initView starts a Timer that posts
 * message 1 to a main-looper Handler about once a second. The handler checks the width each time.
 * When the width is not zero it stops the timer, runs compressed() to fit the photo and create
 * scrawlTools, and picks a pen from the "type" extra by simulating a tap. onViewClick changes pens
 * or saves, and ignores every tap until scrawlTools exists. onDestroy stops the polling.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.scrawl.DrawAttribute;
import cn.jarlen.photoedit.scrawl.DrawingBoardView;
import cn.jarlen.photoedit.scrawl.ScrawlTools;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class DrawBaseActivity2 extends AdActivity {
    @BindView(R.id.qb)
    TextView qb;
    @BindView(R.id.msk)
    TextView msk;
    @BindView(R.id.back)
    QMUIAlphaImageButton back;
    @BindView(R.id.banner_view)
    FrameLayout bannerView;
    @BindView(R.id.ib_save)
    ImageView ib_save;
    /**
     * The file path taken from the intent; compressed() decodes the photo from it.
     */
    String mPath;
    private DrawingBoardView drawView;
    private LinearLayout drawLayout;
    /**
     * Null until compressed() runs on the first measured tick. onViewClick ignores taps until
     * then.
     */
    ScrawlTools scrawlTools = null;
    // Waits until the drawing layout has been measured, then sets up the painter
    final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1 is the only message code that task sends and that onDestroy removes.
            if (msg.what == 1) {
                // A width of 0 means the layout has not been measured yet, so this tick is skipped
                // and the next one checks again.
                if (drawLayout.getWidth() == 0) {
                    return;
                }
                timer.cancel();
                compressed();
                // A type of 4 taps msk to choose the crayon pen, and 3 taps qb to choose the
                // marker. Any other value, including the default 0, keeps the painter made in
                // compressed(). performClick reaches onViewClick, which acts now because
                // scrawlTools has just been set.
                switch (type) {
                    case 4:
                        msk.performClick();
                        break;
                    case 3:
                        qb.performClick();
                        break;
                }

            }
        }
    };

    /**
     * Timer runs its task on a background thread, so the task only sends a message; the views are
     * read on the main thread in myHandler.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw_base;
    }

    /**
     * Decodes the photo from mPath and lets OperateUtils fit it to drawLayout. It then resizes
     * drawView to exactly the bitmap's size, so the drawing board covers the image. The board
     * starts with a water-style pen that uses the crayon image.
     */
    private void compressed() {
        OperateUtils operateUtils = new OperateUtils(DrawBaseActivity2.this);
        Bitmap bitmap = operateUtils.compressionFiller(BitmapFactory.decodeFile(mPath), drawLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        drawView.setLayoutParams(layoutParams);
        scrawlTools = new ScrawlTools(DrawBaseActivity2.this, drawView, bitmap);
        Bitmap crayon = BitmapFactory.decodeResource(getResources(), R.drawable.crayon);
        // The same colour value is passed to every drawing pen in this class.
        scrawlTools.creatDrawPainter(DrawAttribute.DrawStatus.PEN_WATER, crayon, 0xffadb8bd);
    }

    /**
     * Set from the "type" extra and 0 when the extra is missing; it is read once the layout is
     * measured.
     */
    int type;

    @Override
    protected void initView() {
        back.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        mPath = intent.getStringExtra("camera_path");
        type = intent.getIntExtra("type", 0);
        // The first check runs after 10 ms and the next ones every 1000 ms. The painter can
        // therefore appear up to about a second after the layout is measured.
        timer.schedule(task, 10, 1000);
        drawView = findViewById(R.id.dbv);
        drawLayout = findViewById(R.id.drawLayout);

        showSecondPage_SmallBanner(bannerView);
    }

    @OnClick({R.id.qb, R.id.msk, R.id.ib_save, R.id.eraser, R.id.stamp})
    public void onViewClick(View view) {
        // Taps made before the first measured tick do nothing.
        if (scrawlTools == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.qb:
                Bitmap marker = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
                scrawlTools.creatDrawPainter(DrawAttribute.DrawStatus.PEN_WATER, marker, 0xffadb8bd);
                break;
            case R.id.msk:
                Bitmap crayon = BitmapFactory.decodeResource(getResources(), R.drawable.crayon);
                scrawlTools.creatDrawPainter(DrawAttribute.DrawStatus.PEN_CRAYON, crayon, 0xffadb8bd);
                break;
            case R.id.eraser:
                Bitmap eraser = BitmapFactory.decodeResource(getResources(), R.drawable.eraser);
                scrawlTools.creatDrawPainter(DrawAttribute.DrawStatus.PEN_ERASER, eraser, 0xffadb8bd);
                break;
            case R.id.stamp:
                // All four stamp images go to the stamp painter in one array, with Color.GREEN as
                // its colour.
                int[] stampIds = {R.drawable.stamp0star, R.drawable.stamp1star, R.drawable.stamp2star,
                        R.drawable.stamp3star};
                scrawlTools.creatStampPainter(DrawAttribute.DrawStatus.PEN_STAMP, stampIds, Color.GREEN);
                break;
            case R.id.ib_save:
                // Saves the current drawing through ImageSaver, then shows the toast and closes
                // the screen.
                ImageSaver.saveToAlbum(this, scrawlTools.getBitmap());

                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    private void save() {
    }

    @Override
    protected void onDestroy() {
        // A screen closed before the layout was measured stops the check.
        timer.cancel();
        // Removes a tick that is already queued but not yet handled, so the handler does not touch
        // views after the screen is destroyed.
        myHandler.removeMessages(1);
        super.onDestroy();
    }
}
