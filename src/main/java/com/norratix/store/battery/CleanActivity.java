/*
 * Runs the watch clean screen. It starts BatteryService tasks, shows the figures those tasks
 * broadcast back, and plays a chain of view animations that ends in a card flip or a final clean
 * animation. A WatchViewStub inflates the layout, and LayoutInflatedListener fills the view fields
 * and starts the flow. CleanResultReceiver, registered only between onResume and onPause, writes
 * the broadcast figures into text views. The animation callbacks choose each next step, and
 * CleanProgressHandler drives the bar, the delayed restart and the final finish.
 */
package com.norratix.store.battery;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;

import java.text.DecimalFormat;
import java.util.Date;

public class CleanActivity extends Activity
    implements View.OnClickListener, Animation.AnimationListener {
  CircleProgressBar progressBar;
  private Animation rotateScaleAnimation;
  private Animation rotateProgressAnimation;
  private Animation fadeOutAnimation;
  private Animation cleanAnimation;
  ImageView rotateView;
  TextView fileNameText;
  TextView memInfoText;
  TextView titleText;
  TextView stateText;
  TextView fileSizeText;
  ImageView circleView;
  ImageView lightProgress;
  Animation fadeInAnimation;
  ObjectAnimator flipAnimator;
  View progressingView;
  View cleanResult;
  View container;

  /**
   * Progress-bar step count. CleanProgressHandler increments it on the UI thread, and the
   * ProgressRunnable thread reads it to know when to stop.
   */
  int progress = 0;
  private boolean started = false;
  /**
   * Memory figure from the last memSize broadcast, kept so buildKillMemText can subtract the
   * killed amount from it.
   */
  private long memSize = 0;
  Handler handler = new CleanProgressHandler(this);
  private Runnable progressRunnable = new ProgressRunnable(this);

  private CleanResultReceiver receiver;
  private IntentFilter filter;
  public static boolean visible = false;
  /**
   * Flow code for runFlow: 1 measures; 2 cleans; 3 measures, saves and changes settings, then
   * cleans. It is static so LayoutInflatedListener reads the value onResume set, and onPause
   * resets it to 1.
   */
  static int state = 1;

  String buildFileSizeText(Intent intent) {
    String text = "";
    if (intent != null) {
      long fileSize = intent.getLongExtra("fileSize", 0);
      // fileSize plus a random 1 to 6 MiB, tripled if under 5 MiB; for example, 2 MiB with a
      // random part of 0 gives 3 MiB, then 9 MiB.
      long cleanSize = (long) (1024 * 1024 * Math.random() * 5) + 1024 * 1024 + fileSize;
      if (cleanSize < 5 * 1024 * 1024) {
        cleanSize = cleanSize * 3;
      }
      long timeStamp = CacheUtils.getLastCleanTime(this);
      int interval = CacheUtils.daysBetween(new Date(timeStamp), new Date());
      // With no reported file size the figure is replaced. If at least a day has passed since the
      // saved clean time, it becomes a random 1 to 6 MiB times five; otherwise it is under 20 KiB.
      if (fileSize == 0) {
        if (interval >= 1) {
          cleanSize = (long) (1024 * 1024 * Math.random() * 5) + 1024 * 1024;
          cleanSize = cleanSize * 5;
        } else if (interval < 1) {
          cleanSize = (long) (1024 * Math.random() * 20);
        }
      }
      text = FileSizeUtils.formatSize(cleanSize);
    }
    return text;
  }

  void runFlow(int flowFlag) {
    switch (flowFlag) {
      case 1:
        startMemAndFileTasks();
        break;
      case 2:
        cleanJunk();
        break;
      case 3:
        startMemAndFileTasks();
        restoreSystemSettings();
        cleanJunk();
        break;
    }
  }

  String buildMemText(Intent intent) {
    String text = "";
    if (intent != null) {
      memSize = intent.getLongExtra("memSize", 0);

      long totalMemSize = SettingsHelper.getMemoryInfo(this, 2);
      // memSize is scaled by 1024 and divided by totalMem in bytes; for example, 51200 over 1 GiB
      // gives 0.0488, shown as 4.88%.
      float result = memSize * 1024.0F / totalMemSize;
      DecimalFormat percentFormat = new DecimalFormat("0.00");
      String percent = percentFormat.format(result * 100);
      text = getString(R.string.clean_memory) + percent + "%";
    }
    return text;
  }

  final void setupFlipAnimation() {
    AccelerateInterpolator accelerator = new AccelerateInterpolator();
    DecelerateInterpolator decelerator = new DecelerateInterpolator();
    // The first half turns the container edge-on, accelerating from 0 to 90 degrees. The listener
    // then plays -90 back to 0, decelerating, so the face swings back in.
    flipAnimator = ObjectAnimator.ofFloat(container, "rotationY", 0, 90);
    flipAnimator.setDuration(500);
    flipAnimator.setInterpolator(accelerator);
    final ObjectAnimator flipAnimatorCompl =
        ObjectAnimator.ofFloat(container, "rotationY", -90, 0);
    flipAnimatorCompl.setDuration(500);
    flipAnimatorCompl.setInterpolator(decelerator);
    flipAnimator.addListener(new FlipAnimatorListener(this, flipAnimatorCompl));
  }

  private void startBatteryTask(int task) {
    Intent intent = new Intent(this, BatteryService.class);
    intent.putExtra("task", task);
    startService(intent);
  }

  final String buildKillMemText(Intent intent) {
    String text = "";
    if (intent != null) {
      long killMemSize = intent.getLongExtra("killMemSize", 0);
      long totalClean = memSize - killMemSize;
      // If the killed amount is at least memSize, or no memSize broadcast arrived so memSize is 0,
      // the text is a fixed 2.20% without the clean_memory prefix.
      if (totalClean <= 0) {
        text = "2.20" + "%";
      } else {
        long totalMemSize = SettingsHelper.getMemoryInfo(this, 2);
        float result = totalClean * 1024.0F / totalMemSize;
        DecimalFormat percentFormat = new DecimalFormat("0.00");
        String percent = percentFormat.format(result * 100);
        text = getString(R.string.clean_memory) + percent + "%";
      }
    }
    return text;
  }

  private void restoreSystemSettings() {
    // Brightness and timeout are saved before tasks 3 and 4 are queued, so the stored values are
    // the ones in force before the service changes them.
    SettingsHelper.saveSettings(this);
    startBatteryTask(3);
    startBatteryTask(4);
  }

  private void startMemAndFileTasks() {
    startBatteryTask(1);
    startBatteryTask(2);
  }

  private void cleanJunk() {
    CacheUtils.saveCleanTime(this);
    startBatteryTask(5);
    startBatteryTask(6);
  }

  private void showCompletion() {
    titleText.setText(R.string.clean_title);
    circleView.setBackgroundResource(R.drawable.activity_complete_circle);
    // Message 3 calls startCleanAnimation three seconds later.
    handler.sendEmptyMessageDelayed(3, 3000);
  }

  final void startCleanAnimation() {
    // The first call plays cleanAnimation and runs flow 2. Later calls only play the flip, until
    // onPause resets started.
    if (!started) {
      state = 2;
      container.startAnimation(cleanAnimation);
      runFlow(state);
      started = true;
    } else {
      flipAnimator.start();
    }
  }

  /**
   * When fadeIn ends, the rotating view and progress area appear and the circle fades. When
   * rotateScale ends, the result shows, the container becomes clickable again and completion is
   * scheduled. When cleanAnimation ends, the bar hides.
   */
  @Override public void onAnimationEnd(Animation animation) {
    if (animation == fadeInAnimation) {
      rotateView.setVisibility(View.VISIBLE);
      rotateView.startAnimation(rotateProgressAnimation);
      progressingView.setVisibility(View.VISIBLE);
      circleView.startAnimation(fadeOutAnimation);
    } else if (animation == rotateProgressAnimation) {
      rotateView.setVisibility(View.GONE);
    } else if (animation == rotateScaleAnimation) {
      lightProgress.setVisibility(View.GONE);
      progressingView.setVisibility(View.GONE);
      cleanResult.setVisibility(View.VISIBLE);
      cleanResult.startAnimation(fadeOutAnimation);
      container.setEnabled(true);
      showCompletion();
    } else if (animation == cleanAnimation) {
      titleText.setText(R.string.clean_complete);
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }

  @Override public void onAnimationStart(Animation animation) {
    if (animation == rotateProgressAnimation) {
      lightProgress.setVisibility(View.VISIBLE);
      // rotateScale starts one second after rotateProgress begins.
      rotateScaleAnimation.setStartOffset(1000);
      lightProgress.startAnimation(rotateScaleAnimation);
    } else if (animation == fadeInAnimation) {
      circleView.setBackgroundResource(R.drawable.activity_clean_circle);
      container.setEnabled(false);
      cleanResult.setVisibility(View.GONE);
      progressingView.setVisibility(View.VISIBLE);
    } else if (animation == cleanAnimation) {
      // progress is reset before the counting thread starts, so it counts from 0 to 100; message 2
      // finishes the activity four seconds later.
      progress = 0;
      new Thread(progressRunnable).start();
      progressBar.setVisibility(View.VISIBLE);
      handler.sendEmptyMessageDelayed(2, 4000);
    }
  }

  @Override public void onClick(View v) {
    v.getId();
  }

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_clean);

    // The view fields stay null until the stub inflates and LayoutInflatedListener assigns them.
    final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
    stub.setOnLayoutInflatedListener(new LayoutInflatedListener(this));
    fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
    fadeInAnimation.setAnimationListener(this);
    // A separate instance with no listener, so the identity checks in the callbacks never match
    // it.
    fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
    rotateScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scale);
    rotateScaleAnimation.setAnimationListener(this);
    rotateProgressAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_progress);
    rotateProgressAnimation.setAnimationListener(this);
    cleanAnimation = AnimationUtils.loadAnimation(this, R.anim.clean_anim);
    cleanAnimation.setAnimationListener(this);

    receiver = new CleanResultReceiver(this);
    filter = new IntentFilter();
    filter.addAction("com.norratix.store.checkFileChange");
    filter.addAction("com.norratix.store.fileSize");
    filter.addAction("com.norratix.store.memSize");
    filter.addAction("com.norratix.store.killmemSize");
  }

  @Override protected void onPause() {
    super.onPause();
    visible = false;
    started = false;
    state = 1;
    // Leaving the foreground always finishes the screen, and the static flags are reset for the
    // next launch.
    if (receiver != null) unregisterReceiver(receiver);
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
    visible = true;
    registerReceiver(receiver, filter);
    Intent i = getIntent();
    if (i != null) {
      // getIntExtra falls back to 1 when the intent has no launchFlag extra.
      state = i.getIntExtra("launchFlag", 1);
    }

    HealthSyncUtil.applyLauncherMode(this);
  }
}
