/*
 * Renders a watch face as an Android view. It draws either a built-in dial with three hands, when
 * the private "watch" preference id is "default", or the ordered elements of a WatchFaceData:
 * images, text, shapes, digit groups and sprite-sheet frames. updateTime copies the clock and
 * battery level into fields, and tick repeats it, invalidates and re-queues a handler message.
 * onDraw then sends each element to its renderer, which scales design coordinates from a 320x320
 * space, adds the AppContext gyro offsets and records the drawn box on the element. Drawables load
 * lazily from the face directory into fields and two maps, which setWatchData empties when a new
 * face arrives. onAttachedToWindow and onDetachedFromWindow pair up the receiver and gyro
 * registrations.
 */
package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.model.BaseInfo;
import com.norratix.store.model.DigitInfo;
import com.norratix.store.model.FaceText;
import com.norratix.store.model.ImageCondInfo;
import com.norratix.store.model.ImageInfo;
import com.norratix.store.model.ShapeInfo;
import com.norratix.store.parser.DateTextFormatter;
import com.norratix.store.parser.ScriptEvaluator;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalogClock extends View {
    /**
     * Matches one inline condition of the form $left op right?whenTrue:whenFalse$. Group 2 is the
     * left word, 3 the operator, 4 the right word, 5 the true branch up to the colon and 6 the
     * false branch up to the closing $. For example "$45>30?100:40$" gives "45", ">", "30", "100"
     * and "40". For "<=" and ">=", the one-character alternative fails on the following "=", so
     * the regex backtracks to the two-character operator.
     */
    private static final Pattern CONDITION_PATTERN = Pattern
            .compile("(\\$(\\w+)(=|!=|>|<|<=|>=)(\\w+)\\?([^:\\r\\n]*):([^$\\r\\n]*)\\$)");
    /**
     * Holds the EXTRA_LEVEL value read in updateTime. computeHandAngle divides it by 100, and
     * loadLevelDrawable compares it with the complication ranges.
     */
    private float batteryLevel;
    GestureDetector gestureDetector;
    TapGestureListener gestureListener;
    /**
     * These time fields are refreshed together by updateTime: dayOfWeek runs 0 (Sunday) to 6,
     * month 1 to 12 and hour 0 to 23. They are floats, so the hand-angle arithmetic stays
     * fractional without casts.
     */
    private float dayOfMonth;
    private float dayOfWeek;
    private float month;
    private float hour;
    private float minute;
    private float seconds;
    /**
     * For the default face these drawables come from the constructor's styled attributes.
     * Otherwise each is loaded on first use from the face directory and kept until setWatchData
     * nulls it, so all elements of one kind share the first image loaded.
     */
    private Drawable faceDrawable;
    private Drawable hourDrawable;
    private Drawable minuteDrawable;
    private Drawable secondDrawable;
    private Drawable colonDrawable;
    private Drawable monthDrawable;
    private Drawable dayDrawable;
    private Drawable weekDrawable;
    private Drawable batteryDrawable;
    private Drawable levelDrawable;

    /**
     * Shared with DateTextFormatter. updateTime and the arc shape set its time, and isVisibleNow
     * reads it.
     */
    GregorianCalendar calendar;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; tick only re-queues itself while
     * it is set.
     */
    private boolean receiverRegistered;
    private int screenWidth;
    private int screenHeight;
    private int faceType = 1;
    private Drawable backgroundDrawable = null;
    WatchFaceData watchData = null;
    /**
     * Size of the design coordinate space. Element positions and sizes are multiplied by
     * screenWidth / designWidth, for example 1.25 on a 400-pixel screen.
     */
    int designWidth = 320;
    int designHeight = 320;
    /**
     * Hold frames 0 to 9 for hour and minute digits, filled by loadDigitFrames. subdigitDrawables
     * is replaced by the digitDrawables array itself when the face has no subdigit images.
     */
    private Drawable[] digitDrawables = new Drawable[10];
    private Drawable[] subdigitDrawables = new Drawable[10];
    /**
     * layerList caches single-image layers by element id, and layerPickerList caches picker layers
     * by picture id. setWatchData clears both, and their setters can swap them.
     */
    private HashMap layerList = new HashMap();
    private HashMap layerPickerList = new HashMap();
    /**
     * Result of the sticky-broadcast query made in the constructor; updateTime reads the battery
     * level from it.
     */
    Intent batteryStatus = null;
    /**
     * Delay in milliseconds between tick messages. setWatchData sets it to the smallest element
     * interval, never above 1000.
     */
    long refreshInterval = 1000;
    /**
     * Inclusive battery range of the complication whose image is cached in levelDrawable. It stays
     * 0..0 until the first match, so any level above 0 starts a search.
     */
    private int levelMin = 0;
    private int levelMax = 0;
    /**
     * The ambient flag and the time ambient mode was last left; isVisibleNow uses both to hide or
     * delay elements.
     */
    private boolean dark = false;
    private long lastExitAmbientModeTime = 0;
    /**
     * Receives the delayed message 0 queued by tick and startTicking. It is also the scheduler the
     * time receiver is registered on.
     */
    final Handler tickHandler = new TickHandler(this);
    Paint strokePaint = new Paint();
    /**
     * Set by setWatchData when any element has a nonzero action. While it is true, onTouchEvent
     * hands every event to gestureDetector.
     */
    boolean gestureMode = false;

    private final BroadcastReceiver timeReceiver = new TimeZoneReceiver(this);

    private final BroadcastReceiver settingsReceiver = new WatchFaceControlReceiver(this);

    /**
     * Chains to the three-argument constructor, which does all of the setup.
     */
    public AnalogClock(Context context) {
        this(context, null);
        setWillNotDraw(false);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setWillNotDraw(false);
    }

    /**
     * Turns the value chosen by handType into a rotation in degrees. Without an item the sweep is
     * the full 360 degrees from 0. With an item it runs from getFrom to getTo, wrapping past 360
     * when from exceeds to: from 300 to 60 gives (360 - 240) % 360 = 120. Types 0 to 6 map hour,
     * minute, second, month, weekday, day of month and battery, type 7 evaluates a script, and any
     * other type leaves the value at 0.
     */
    private float computeHandAngle(int handType, ImageInfo ii) {
        float degOffset = 0.f;
        float stretch = 360.f;
        float productValue = 0.f;
        if (ii != null) {
            degOffset = ii.getFrom();
            // When from and to are equal, the stretch stays at the full 360.
            if (ii.getFrom() < ii.getTo())
                stretch = ii.getTo() - ii.getFrom();
            else if (ii.getFrom() > ii.getTo()) {
                stretch = (360.f - (ii.getFrom() - ii.getTo())) % 360.f;
            }
        }
        // maps the current value of the given kind onto the item's angle range
        switch (handType) {
            case 0:
                // Hour runs 0 to 23, so the fraction can exceed 1 and the final modulo wraps it.
                // At 15:30 this gives 15.5 / 12 * 360 = 465, and 465 % 360 = 105 degrees.
                productValue = hour + minute / 60.0f;
                productValue /= 12.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 1:
                // Minutes carry the fraction of the current minute: at 20 minutes 30 seconds, a
                // full sweep gives 20.5 / 60 * 360 = 123 degrees.
                productValue = minute + seconds / 60.0f;
                productValue /= 60.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 2:
                productValue = seconds / 60.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 3:
                // Month runs 1 to 12, so December gives 12 / 12 * 360 = 360, which the modulo
                // folds back to 0. Weekday and day of month follow the same pattern with 7 and 31.
                productValue = month / 12.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 4:
                productValue = dayOfWeek / 7.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 5:
                productValue = dayOfMonth / 31.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 6:
                // Battery is treated as a percentage, so a level of 50 covers half the stretch.
                productValue = batteryLevel / 100.0f;
                productValue = productValue * stretch + degOffset;
                break;
            case 7:
                String text = "";
                // When the item has a script definition, its result replaces the #LUA# marker in
                // the rotation text. Otherwise resolveDynamicText rewrites the time tokens, for
                // example into "30.0*6".
                if (ii.getDefinition() != null && !TextUtils.isEmpty(ii.getDefinition())) {
                    String result = ScriptEvaluator.evaluate(getContext(), ii.getDefinition());
                    if (result != null) {
                        text = ii.getRotation().replace("#LUA#", result);
                    }
                } else {
                    text = resolveDynamicText(ii.getRotation());
                }

                // The text is evaluated again only when every token was resolved. Empty text, or a
                // leftover # or $, returns 0 at once and skips the counterclockwise flip below. A
                // non-numeric result leaves the angle at 0.
                if (!TextUtils.isEmpty(text) && !text.contains("#") && !text.contains("$")) {
                    String result = ScriptEvaluator.evaluate(getContext(), text);
                    if (FaceResources.isNumeric(result)) {
                        productValue = Float.parseFloat(result);
                    }
                } else {
                    return 0.f;
                }
                break;
        }
        // Angles above 360 wrap here. A zero clockwise flag then mirrors the angle, so 105 becomes
        // 255.
        float angle = productValue % 360.f;
        if (ii != null && ii.getClockwise() == 0)
            angle = 360.f - angle;
        return angle;
    }

    /**
     * Returns the smallest interval among all elements, never more than 1000 ms. Intervals of 500
     * and 2000 give 500, an element with interval 0 gives 0, and a null face gives 1000.
     */
    private long computeMinInterval(WatchFaceData wf) {
        long min = 1000;
        if (wf != null) {
            int num = wf.getElements().size();
            for (int i = 0; i < num; i++) {
                BaseInfo bi = (BaseInfo) wf.getElements().get(i);
                min = bi.getInterval() > min ? min : bi.getInterval();
            }
        }
        return min;
    }

    /**
     * Builds an anti-aliased paint from the text item's style. Bold and italic pick a built-in
     * typeface first, and a named font replaces it when a font name and a face id are both set.
     * Opacity is a percentage string mapped to 0..255: "50" gives 50 * 255 / 100 = 127, and a
     * non-digit opacity keeps full alpha. Color.parseColor throws IllegalArgumentException for a
     * color string it cannot parse.
     */
    private Paint createTextPaint(FaceText item, float scale) {
        if (item == null)
            return null;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);

        if (item.isBold() && item.isItalic()) {
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        } else if (item.isBold()) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (item.isItalic()) {
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }
        textPaint.setColor(Color.parseColor(item.getFontColor()));
        int intAlpha = 100;
        if (isDigits(item.getOpacity())) {
            intAlpha = Integer.valueOf(item.getOpacity()).intValue();
        }
        textPaint.setAlpha(intAlpha * 255 / 100);
        if (!TextUtils.isEmpty(item.getFontName()) && !TextUtils.isEmpty(watchData.getFaceId())) {
            Typeface font = loadTypeface(item);
            textPaint.setTypeface(font);
        }

        // Font size is given in design units and is scaled to screen pixels here.
        float customSize = item.getFontSizeInt() * scale;
        textPaint.setTextSize(customSize);

        return textPaint;
    }

    /**
     * Looks for the font file in the face directory first, then in the app's fonts asset folder. A
     * RuntimeException from either lookup is printed, and whatever was found so far is returned,
     * possibly null.
     */
    private Typeface loadTypeface(FaceText item) {
        Typeface font = null;
        try {
            font = loadFontFile(FaceResources.getFaceDir(watchData.getFaceId()),
                    item.getFontName());

            if (font == null) {
                font = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + item.getFontName());
            }

            return font;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return font;
    }

    /**
     * Only the default face loads its dial and hands here, from the view's styled attributes with
     * bundled drawables as fallbacks; other faces load theirs while drawing. The default display
     * size becomes the target that design coordinates scale to and the size onMeasure requests.
     */
    public AnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isDefaultFaceId()) {
            final Resources res = context.getResources();
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.AnalogClock, defStyle, 0);

            faceDrawable = a.getDrawable(R.styleable.AnalogClock_dial);
            if (faceDrawable == null)
                faceDrawable = res.getDrawable(R.drawable.face);
            hourDrawable = a.getDrawable(R.styleable.AnalogClock_hour);
            if (hourDrawable == null)
                hourDrawable = res.getDrawable(R.drawable.hour);

            minuteDrawable = a.getDrawable(R.styleable.AnalogClock_minute);
            if (minuteDrawable == null)
                minuteDrawable = res.getDrawable(R.drawable.minute);
            secondDrawable = a.getDrawable(R.styleable.AnalogClock_second);
            if (secondDrawable == null)
                secondDrawable = res.getDrawable(R.drawable.second);
            // The TypedArray goes back to the framework once all four drawables have been read.
            a.recycle();
        }
        calendar = DateTextFormatter.calendar;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast registers
        // nothing. It only returns the last such intent, or null if none has been sent.
        batteryStatus = context.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        setWillNotDraw(false);
    }

    /**
     * Cuts one cell out of a sprite sheet of columns x rows, with frames numbered left to right,
     * then top to bottom. A 400x100 sheet with 4 columns and 2 rows has 100x50 cells, so frame 5
     * starts at (5 % 4 * 100, 5 / 4 * 50) = (100, 50). Frames past the last cell are clamped to
     * it. A negative frame makes Bitmap.createBitmap throw, and drawConditionalImage catches that.
     */
    private Drawable createFrameDrawable(Canvas canvas, int frame, String imageName,
                                         int columns, int rows) {
        Bitmap bmp = FaceResources.loadBitmap(FaceResources.getFaceDir(watchData.getFaceId()), imageName);
        if (frame >= columns * rows)
            frame = columns * rows - 1;

        int width = bmp.getWidth() / columns;
        int height = bmp.getHeight() / rows;
        int left = frame % columns * width;
        int top = frame / columns * height;

        bmp = Bitmap.createBitmap(bmp, left, top, width, height);
        return new BitmapDrawable(getContext().getResources(), bmp);
    }

    /**
     * Returns the cached level image while the battery stays inside its range. Otherwise it
     * searches the complications from last to first, so a later entry wins where ranges overlap,
     * and caches the first match with its range. With ranges 0-20 and 21-100 and a level of 55, it
     * picks the second and caches 21..100. With no match, the previous image is returned, possibly
     * null.
     */
    private Drawable loadLevelDrawable(String imgDir, int rw, int rh) {
        if (isLevelOutOfRange() || levelDrawable == null) {
            for (int i = watchData.getComplications().size() - 1; i >= 0; i--) {
                ImageInfo item = (ImageInfo) watchData.getComplications().get(i);
                if (item.getFrom() <= batteryLevel && batteryLevel <= item.getTo()) {
                    levelMin = item.getFrom();
                    levelMax = item.getTo();
                    levelDrawable = FaceResources.loadScaledDrawable(imgDir, item.getHash(), rw, rh,
                            item.isZoom());
                    break;
                }
            }
            return levelDrawable;
        } else {
            return levelDrawable;
        }
    }

    /**
     * Draws one drawable rotated by degrees inside its own save and restore, so the rotation does
     * not reach later items. It records the final box through positionItem and draws nothing for a
     * null drawable.
     */
    private void drawAligned(Canvas canvas, int centerX, int centerY,
                             int rw, int rh, boolean usePerspective, Drawable drawable, float degrees,
                             int type, ImageInfo ii) {
        if (drawable != null) {
            int top, bottom, left, right;
            canvas.save();
            Paint p = new Paint();
            p.setColor(Color.RED);
            // Draw type 2 treats centerX and centerY as the box's top-left corner and offsets it
            // by the gyro values times 0.625. It then rotates about the box center, and a numeric
            // rotation string on the item overrides the angle passed in.
            if (ii != null && 2 == ii.getDrawType()) {
                left = (int) (centerX + ii.getGyro() * AppContext.getInstance().getGyroX() * 0.625f);
                top = (int) (centerY - ii.getGyro() * AppContext.getInstance().getGyroY() * 0.625f);
                right = left + rw;
                bottom = top + rh;
                centerX = rw / 2 + left;
                centerY = rh / 2 + top;
                if (!isNumeric(ii.getRotation()))
                    canvas.rotate(degrees, centerX, centerY);
                else
                    canvas.rotate(Float.valueOf(ii.getRotation()).floatValue(), centerX, centerY);
                positionItem(ii, left, top, rw, rh, canvas);
                drawable.setBounds(left, top, right, bottom);
            } else {
                // For other draw types the gyro offset moves the pivot itself, and the type
                // decides where the box sits relative to that pivot.
                if (ii != null) {
                    centerX += (ii.getGyro() * AppContext.getInstance().getGyroX());
                    centerY -= (ii.getGyro() * AppContext.getInstance().getGyroY());
                }
                canvas.rotate(degrees, centerX, centerY);
                switch (type) {
                    // Types 7 and 1 hang the box above the pivot, centered horizontally with its
                    // bottom edge on the pivot, as for a hand. A 20x100 hand on pivot (160, 160)
                    // gets the bounds (150, 60, 170, 160).
                    case 7:
                        positionItem(ii, centerX - rw / 2, centerY - rh, rw, rh, canvas);
                        drawable.setBounds(centerX - rw / 2, centerY - rh, rw / 2 + centerX,
                                centerY);
                        break;
                    case 1:
                        positionItem(ii, centerX - rw / 2, centerY - rh, rw, rh, canvas);
                        drawable.setBounds(centerX - rw / 2, centerY - rh, rw / 2 + centerX,
                                centerY);
                        break;
                    // Types 6, 5, 2 and 8 put the box's top-left corner on the pivot.
                    case 6:
                        positionItem(ii, centerX, centerY, rw, rh, canvas);
                        drawable.setBounds(centerX, centerY, rw + centerX, rh + centerY);
                        break;
                    case 5:
                        positionItem(ii, centerX, centerY, rw, rh, canvas);
                        drawable.setBounds(centerX, centerY, rw + centerX, rh + centerY);
                        break;
                    case 2:
                        positionItem(ii, centerX, centerY, rw, rh, canvas);
                        drawable.setBounds(centerX, centerY, rw + centerX, rh + centerY);
                        break;
                    case 8:
                        positionItem(ii, centerX, centerY, rw, rh, canvas);
                        drawable.setBounds(centerX, centerY, rw + centerX, rh + centerY);
                        break;
                    // Types 3, 4, 0 and any other value center the box on the pivot.
                    case 3:
                        positionItem(ii, centerX - rw / 2, centerY - rh / 2, rw, rh, canvas);
                        drawable.setBounds(centerX - rw / 2, centerY - rh / 2, rw / 2 + centerX,
                                rh / 2 + centerY);
                        break;
                    case 4:
                        positionItem(ii, centerX - rw / 2, centerY - rh / 2, rw, rh, canvas);
                        drawable.setBounds(centerX - rw / 2, centerY - rh / 2, rw / 2 + centerX,
                                rh / 2 + centerY);
                        break;
                    case 0:
                    default:
                        positionItem(ii, centerX - rw / 2, centerY - rh / 2, rw, rh, canvas);
                        drawable.setBounds(centerX - rw / 2, centerY - rh / 2, rw / 2 + centerX,
                                rh / 2 + centerY);
                        break;
                }
            }
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Uses type 0, so the box is centered on the given point unless the item uses draw type 2.
     */
    private void drawAlignedDefault(Canvas canvas, int centerX, int centerY,
                                    int rw, int rh, boolean usePerspective, Drawable drawable,
                                    float degrees, ImageInfo ii) {
        drawAligned(canvas, centerX, centerY, rw, rh, usePerspective, drawable, degrees,
                0, ii);
    }

    /**
     * Draws an hour, colon or minute group from digit images, moving left by one digit width after
     * each digit drawn. The tens digit is skipped when it is 0 unless the item asks for a leading
     * zero: hour 9 draws only "9", while minute 5 with a leading zero draws "0" and then "5".
     * Hours use the digit images and minutes the subdigit images.
     */
    private void drawDigits(Canvas canvas, DigitInfo di) {
        if (di != null && !isVisibleNow(di)) {
            return;
        }
        // Width and height scale separately here, unlike most other elements.
        float w_s = 1.0f * screenWidth / designWidth;
        float h_s = 1.0f * screenHeight / designHeight;

        int rw = (int) (di.getWidthValue() * w_s);
        int rh = (int) (di.getHeightValue() * h_s);
        // Each set loads once, at the size of the first digit item drawn. If subdigit0.png is
        // missing, the minute group shares the hour digits.
        digitDrawables = loadDigitFrames("digit", rw, rh, digitDrawables);
        subdigitDrawables = loadDigitFrames("subdigit", rw, rh, subdigitDrawables);
        if (subdigitDrawables[0] == null)
            subdigitDrawables = digitDrawables;
        canvas.save();
        String faceDir = FaceResources.getFaceDir(watchData.getFaceId());
        if (!TextUtils.isEmpty(faceDir)) {
            int left = (int) (w_s * di.getX());
            int top = (int) (h_s * di.getY());
            int right, bottom;
            if ("hour".equals(di.getRotation())) {
                // Modulo 24 keeps the tens index within the ten frames, since it is at most 2.
                int h = ((int) hour) % 24;
                int pos = h / 10;
                if (pos != 0 || di.isLeadZero()) {
                    if (digitDrawables[pos] != null) {
                        right = left + rw;
                        bottom = top + rh;
                        digitDrawables[pos].setBounds(left, top, right, bottom);
                        digitDrawables[pos].draw(canvas);
                        left += rw;
                    }
                }
                // right briefly holds the ones digit as an index before it is reused as the box's
                // right edge.
                right = h % 10;
                if (digitDrawables[right] != null) {
                    right = left + rw;
                    bottom = top + rh;
                    digitDrawables[h % 10].setBounds(left, top, right, bottom);
                    digitDrawables[h % 10].draw(canvas);
                }
            } else if ("colon".equals(di.getRotation())) {
                // The colon image is loaded once and reused until setWatchData clears it.
                if (colonDrawable == null)
                    colonDrawable = FaceResources.loadScaledDrawable(faceDir, di.getHash(),
                            rw, rh, di.isZoom());
                if (colonDrawable != null) {
                    right = left + rw;
                    bottom = top + rh;
                    colonDrawable.setBounds(left, top, right, bottom);
                    colonDrawable.draw(canvas);
                }
            } else if ("minute".equals(di.getRotation())) {
                int m = (int) minute;
                int pos = m / 10;
                if (pos != 0 || di.isLeadZero()) {
                    if (subdigitDrawables[pos] != null) {
                        right = left + rw;
                        bottom = top + rh;
                        subdigitDrawables[pos].setBounds(left, top, right, bottom);
                        subdigitDrawables[pos].draw(canvas);
                        left += rw;
                    }
                }
                right = m % 10;
                if (subdigitDrawables[right] != null) {
                    right = left + rw;
                    bottom = top + rh;
                    subdigitDrawables[m % 10].setBounds(left, top, right, bottom);
                    subdigitDrawables[m % 10].draw(canvas);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Draws one frame of a sprite-sheet element, chosen by a script. The lowercased condition
     * value is evaluated to a 1-based frame number, and grid text such as "4x3" gives 4 columns
     * and 3 rows. Both are parsed inside the try, so a non-numeric result, a missing grid or a
     * failed load prints the exception and draws nothing for this item.
     */
    private void drawConditionalImage(Canvas canvas, ImageCondInfo ii) {
        if (ii != null && !isVisibleNow(ii)) {
            return;
        }
        if (ii == null) {
            return;
        }
        canvas.save();
        int centerX = screenWidth / 2;
        int centerY = screenWidth / 2;
        // Position is measured from the screen center in design units times the scale. At a scale
        // of 1.25, an item 80 wide at x = 0 is 100 pixels wide and starts 50 pixels left of
        // center.
        float scale = (float) screenWidth / designWidth;
        int rw = (int) (ii.getWidthValue() * scale);// calcuate condition target item width
        int rh = (int) (ii.getHeightValue() * scale);// calcuate condition target item height
        int left = (int) (centerX - rw / 2 + ii.getX() * scale);
        int top = (int) (centerY - rh / 2 + ii.getY() * scale);
        // Draw type 2 also shifts the box by half its size according to the alignment.
        if (ii.getDrawType() == 2) {
            int[] pos = adjustAnchorI(ii, new int[]{left, top}, rw, rh);
            left = pos[0];
            top = pos[1];
        }

        String frameValue = "";
        if (!TextUtils.isEmpty(ii.getCondValue())) {
            frameValue = ScriptEvaluator.evaluate(getContext(), ii.getCondValue().toLowerCase());
        }

        String columns = "";
        String rows = "";
        if (!TextUtils.isEmpty(ii.getCondGrid())) {
            String[] arr = ii.getCondGrid().toLowerCase().split("x");
            columns = arr[0];
            rows = arr[1];
        }

        try {
            Drawable drawable = createFrameDrawable(canvas, Integer.parseInt(frameValue) - 1, ii.getHash(),
                    Integer.parseInt(columns), Integer.parseInt(rows));
            String alpha = ii.getOpacity();

            if (drawable != null) {
                if (isDigits(alpha)) {
                    drawable.setAlpha(Integer.valueOf(alpha).intValue() * 255 / 100);
                }
                canvas.save();
                // For draw type 2 the gyro offset is reduced to 0.625 of its value, the same as in
                // drawAligned and drawShape.
                left = (int) (left + (ii.getDrawType() == 2 ? ii.getGyro() * AppContext.getInstance().getGyroX() * 0.625f
                        : ii.getGyro() * AppContext.getInstance().getGyroX()));
                top = (int) (top - (ii.getDrawType() == 2 ? ii.getGyro() * AppContext.getInstance().getGyroY() * 0.625f :
                        ii.getGyro() * AppContext.getInstance().getGyroY()));
                // Rotation pivots on the box center after the gyro shift, and the recorded bounds
                // include that shift.
                canvas.rotate(ii.getRotationValue(), left + rw / 2, top + rh / 2);
                positionItem(ii, left, top, rw, rh, canvas);
                drawable.setBounds(left, top, left + rw, top + rh);
                drawable.draw(canvas);
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Entry point for image elements. After the visibility check, the item's rotation text picks
     * the drawing path. Second, weekday, month, day and battery names go to drawCalendarItem, and
     * layer, level and "0" go to drawLayerOrLevel. Minute and hour names draw a hand about the
     * screen center, "light" draws the face image and "dark" draws nothing. Any other text is
     * treated as a layer whose angle comes from that text.
     */
    private void drawImage(Canvas canvas, ImageInfo ii) {
        if (ii == null || isVisibleNow(ii)) {
            canvas.save();
            int centerX = screenWidth / 2;
            int centerY = screenWidth / 2;
            float w_s = (float) screenWidth / designWidth;
            float h_s = (float) screenWidth / designWidth;
            int rw = (int) (ii.getWidthValue() * w_s);
            int rh = (int) (ii.getHeightValue() * h_s);
            int left = 0, top = 0;
            String faceDir = FaceResources.getFaceDir(watchData.getFaceId());
            if (!TextUtils.isEmpty(faceDir)) {
                // Only draw type 2 sets left and top here, from the screen center plus the item
                // offset. Other types leave them at 0, and the helpers position the item
                // themselves.
                if (ii.getDrawType() == 2) {
                    int[] pos = adjustAnchorI(ii, new int[]{
                            (int) (centerX - rw / 2 + ii.getX() * w_s),
                            (int) (centerY - rh / 2 + ii.getY() * h_s)}, rw, rh);
                    left = pos[0];
                    top = pos[1];
                }

                if (!TextUtils.isEmpty(faceDir)) {

                    if ("#DWFS#".equals(ii.getRotation()) || "second".equals(ii.getRotation())
                            || "week".equals(ii.getRotation()) || "month".equals(ii.getRotation()) || "day".equals(ii.getRotation())
                            || TextUtils.equals("battery", ii.getRotation())) {
                        drawCalendarItem(canvas, ii, left, top, rw, rh, w_s, faceDir);
                    } else if (TextUtils.equals("layer", ii.getRotation())
                            || TextUtils.equals("level", ii.getRotation()) || "0".equals(ii.getRotation())) {
                        drawLayerOrLevel(canvas, ii, left, top, rw, rh, centerX, centerY, w_s,
                                faceDir);
                    } else if ("#DWFM#".equals(ii.getRotation()) || "minute".equals(ii.getRotation())
                            || "#DWFMS#".equals(ii.getRotation())) {
                        // Hand images load at full screen size into the shared field, so the first
                        // minute item's image serves every later minute item until setWatchData.
                        if (minuteDrawable == null)
                            minuteDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                                    screenWidth, screenHeight, ii.isZoom());
                        drawAligned(canvas, centerX, centerY, rw, rh, true, minuteDrawable,
                                computeHandAngle(1, ii), ii.getAlignment(), ii);
                    } else if ("#DWFK#".equals(ii.getRotation()) || "hour".equals(ii.getRotation())
                            || "#DWFKS#".equals(ii.getRotation()) || "#DhoT#".equals(ii.getRotation())) {
                        if (hourDrawable == null)
                            hourDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                                    screenWidth, screenHeight, ii.isZoom());
                        drawAligned(canvas, centerX, centerY, rw, rh, true, hourDrawable,
                                computeHandAngle(0, ii), ii.getAlignment(), ii);
                    } else if ("light".equals(ii.getRotation())) {
                        if (faceDrawable == null)
                            faceDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                                    screenWidth, screenHeight, ii.isZoom());
                        // Type -1 leaves the value at 0 in computeHandAngle, so the face image is
                        // not turned; a counterclockwise flag gives 360, which looks the same.
                        drawAlignedDefault(canvas, centerX, centerY, rw, rh, true, faceDrawable,
                                computeHandAngle(-1, ii), ii);
                    } else if ("dark".equals(ii.getRotation())) {
                        // dark images are not drawn
                    } else {
                        drawLayerImage(canvas, ii, left, top, rw, rh, w_s, faceDir);
                    }
                }
                canvas.restore();
            }
        }
    }

    /**
     * Draws a second, weekday, month, day or battery image rotated by the matching value, caching
     * each image in its own field on first use. The pivot is the item's design position scaled by
     * w_s, for y as well. For example, x = 100 and width 40 at a scale of 1.25 give (20 + 100) *
     * 1.25 = 150 when isFacer is false.
     */
    private void drawCalendarItem(Canvas canvas, ImageInfo ii, int left, int top, int rw,
                                  int rh, float w_s, String faceDir) {
        // items not positioned by their center are shifted by half their size
        int fix_w = ii.isFacer() ? 0 : ii.getWidthValue() / 2;
        int fix_h = ii.isFacer() ? 0 : ii.getHeightValue() / 2;
        int x = (int) ((fix_w + ii.getX()) * w_s);
        int y = (int) ((fix_h + ii.getY()) * w_s);
        // calendar items
        if ("#DWFS#".equals(ii.getRotation()) || "second".equals(ii.getRotation())) {
            // Only the second hand passes the item's alignment as the box type; the others use
            // drawAlignedDefault and stay centered on the pivot.
            if (secondDrawable == null)
                secondDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                        rw, rh, ii.isZoom());
            drawAligned(canvas, x, y, rw, rh, true, secondDrawable,
                    computeHandAngle(2, ii), ii.getAlignment(), ii);
        } else if ("week".equals(ii.getRotation())) {
            if (weekDrawable == null)
                weekDrawable = FaceResources.loadScaledDrawable(faceDir, ii
                                .getHash(), rw, rh,
                        ii.isZoom());
            drawAlignedDefault(canvas, x, y, rw, rh, true, weekDrawable,
                    computeHandAngle(4, ii), ii);
        } else if ("month".equals(ii.getRotation())) {
            if (monthDrawable == null)
                monthDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                        rw, rh, ii.isZoom());
            drawAlignedDefault(canvas, x, y, rw, rh, true, monthDrawable,
                    computeHandAngle(3, ii), ii);
        } else if ("day".equals(ii.getRotation())) {
            if (dayDrawable == null)
                dayDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                        rw, rh, ii.isZoom());
            drawAlignedDefault(canvas, x, y, rw, rh, true, dayDrawable,
                    computeHandAngle(5, ii), ii);
        } else if (TextUtils.equals("battery", ii.getRotation())) {
            if (batteryDrawable == null)
                batteryDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                        rw, rh, ii.isZoom());
            drawAlignedDefault(canvas, x, y, rw, rh, true,
                    batteryDrawable, computeHandAngle(6, ii), ii);
        }
    }

    /**
     * Draws a layer or a battery level image. Unless the item uses draw type 2,
     * computeImagePosition turns its design position into the center point that drawAlignedDefault
     * centers the image on.
     */
    private void drawLayerOrLevel(Canvas canvas, ImageInfo ii, int left, int top, int rw,
                                  int rh, int centerX, int centerY, float w_s, String faceDir) {
        if (ii.getDrawType() != 2) {
            int[] pos = computeImagePosition(ii, rw, rh,
                    centerX, centerY, w_s);
            left = pos[0];
            top = pos[1];
        }
        if (TextUtils.equals("layer", ii.getRotation()) || "0".equals(ii.getRotation())) {
            Drawable layerDrawable = null;
            // A layer image comes from the first available of three sources: the picture currently
            // chosen from a picture list, a picture id returned by the picker script, or the
            // item's own image. Picture images are cached by picture id, so elements that show the
            // same picture share one drawable; single images are cached by element id.
            if (ii.getPicList() != null && ii.getPicList().size() > 0) {
                String layerId = ii.getCurrentPic();
                if (!TextUtils.isEmpty(layerId)) {
                    layerDrawable = (Drawable) layerPickerList.get(layerId);
                    if (layerDrawable == null) {
                        layerDrawable = FaceResources.loadScaledDrawable(faceDir, layerId,
                                screenWidth, screenHeight, ii.isZoom());
                        if (layerDrawable != null)
                            layerPickerList.put(layerId, layerDrawable);
                    }
                }

            } else if (!TextUtils.isEmpty(ii.getImgPicker())) {
                String layerId = ScriptEvaluator.evaluate(getContext(), ii.getImgPicker());
                if (!TextUtils.isEmpty(layerId)) {
                    layerDrawable = (Drawable) layerPickerList.get(layerId);
                    if (layerDrawable == null) {
                        layerDrawable = FaceResources.loadScaledDrawable(faceDir, layerId,
                                screenWidth, screenHeight, ii.isZoom());
                        if (layerDrawable != null)
                            layerPickerList.put(layerId, layerDrawable);
                    }
                }
            } else {// 这个对应单独一张图片的形式
                layerDrawable = (Drawable) layerList.get(ii.getId());
                if (layerDrawable == null) {
                    layerDrawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(), screenWidth,
                            screenHeight, ii.isZoom());
                    if (layerDrawable != null)
                        layerList.put(ii.getId(), layerDrawable);
                }
            }
            // When a condition does not resolve, resolveAlpha returns non-digit text, and the
            // drawable keeps whatever alpha it had before.
            String alpha = resolveAlpha(ii.getOpacity());
            if (layerDrawable != null) {
                if (isDigits(alpha)) {
                    layerDrawable.setAlpha(Integer.valueOf(alpha).intValue() * 255 / 100);
                }
            }
            drawAlignedDefault(canvas, left, top, rw, rh, true, layerDrawable,
                    computeHandAngle(-1, ii), ii);
        } else if (TextUtils.equals("level", ii.getRotation())) {
            // Level images are drawn only when the face defines complications to choose from.
            if (watchData.getComplications().size() > 0) {
                levelDrawable = loadLevelDrawable(faceDir, rw, rh);
                drawAlignedDefault(canvas, left, top, rw, rh, true, levelDrawable,
                        computeHandAngle(-1, ii), ii);
            }
        }
    }

    /**
     * Draws a circle, rectangle, triangle or seconds arc, then records its box. The paint comes
     * from the item's color, opacity percentage, stroke width and fill or stroke option. For draw
     * type 2 the origin comes from computeShapeOrigin relative to the screen center, and rotation
     * pivots on the box center. Otherwise the scaled design position itself is the pivot.
     */
    private void drawShape(Canvas canvas, ShapeInfo si) {
        if (si == null || isVisibleNow(si)) {
            float angle = si.getRotationValue(); // 旋转角度

            float shpScale = ((float) screenWidth / (float) designWidth);
            float cx = si.getX() * shpScale;
            float cy = si.getY() * shpScale;
            float w = 0f;
            float h = 0f;
            canvas.save();
            if (si.getDrawType() == 2) {
                w = si.getWidthValue() * shpScale;
                h = si.getHeightValue() * shpScale;
                int centerX = screenWidth / 2;
                int centerY = screenWidth / 2;
                float fix_x = 0f;
                float fix_y = 0f;
                if (si.getShapeType() == 0) { // if is circle,then fix the start position.
                    fix_x = centerX + si.getX() * shpScale;
                    fix_y = centerY + si.getY() * shpScale;
                } else {
                    fix_x = centerX - w / 2 + si.getX() * shpScale;
                    fix_y = centerY - h / 2 + si.getY() * shpScale;
                }
                float[] pos = computeShapeOrigin(si, fix_x, fix_y, w, h,
                        shpScale, centerX, centerY);
                cx = pos[0];
                cy = pos[1];
                canvas.rotate(angle, cx + w / 2, cy + h / 2);
            } else {
                canvas.rotate(angle, cx, cy);
            }

            Paint p = new Paint();
            p.setColor(Color.parseColor(si.getColor()));
            String alpha = resolveAlpha(si.getOpacity());
            if (isDigits(alpha))
                p.setAlpha(Integer.parseInt(alpha) * 255 / 100);
            p.setStrokeWidth(si.getStrokeSize());
            // Option 1 outlines the shape; any other value fills it.
            if (si.getShapeOpt() == 1) {
                p.setStyle(Paint.Style.STROKE);
            } else {
                p.setStyle(Paint.Style.FILL);
            }
            p.setAntiAlias(true);

            cx += si.getDrawType() == 2 ? si.getGyro() * AppContext.getInstance()
                    .getGyroX() * 0.625f : si.getGyro() * AppContext.getInstance().getGyroX();
            cy -= si.getDrawType() == 2 ? si.getGyro() * AppContext.getInstance()
                    .getGyroY() * 0.625f : si.getGyro() * AppContext.getInstance().getGyroY();

            switch (si.getShapeType()) {
                case 0: // 圆形
                    // The circle is centered on (cx, cy). Moving cx and cy back by the radius
                    // makes the recorded box the circle's bounding square.
                    h = si.getRadiusValue() * shpScale * 2;
                    w = si.getRadiusValue() * shpScale * 2;
                    canvas.drawCircle(cx, cy, si.getRadiusValue() * shpScale, p);
                    cx -= (si.getRadiusValue() * shpScale);
                    cy -= (si.getRadiusValue() * shpScale);

                    break;
                case 1: // 矩形
                    w = si.getWidthValue() * shpScale;
                    h = si.getHeightValue() * shpScale;
                    canvas.drawRect(cx, cy, cx + w, cy + h, p);

                    break;
                case 2:
                    w = 0f;
                    h = 0f;
                    break;
                case 3:
                    // Type 3 draws a rectangle but records an empty box.
                    canvas.drawRect(cx, cy, cx + si.getWidthValue() * shpScale,
                            cy + si.getHeightValue() * shpScale, p);
                    w = 0f;
                    h = 0f;
                    break;
                case 4: // 三角形
                    // The corners lie on a circle of this radius around (cx, cy): two at (cx ±
                    // r·√3/2, cy − r/2) and one at (cx, cy + r), so the triangle points down. For
                    // r = 10 the top edge runs from cx − 8.66 to cx + 8.66 at y = cy − 5.
                    float oradius = si.getRadiusValue() * shpScale;
                    w = h = oradius * 2;
                    Path path = new Path();
                    path.reset();
                    path.moveTo(cx - (float) ((oradius * Math.sqrt(3)) / 2), cy
                            - (oradius / 2));
                    path.lineTo(cx + (float) ((oradius * Math.sqrt(3)) / 2), cy
                            - (oradius / 2));
                    path.lineTo(cx, cy + oradius);
                    // 连接到起点
                    path.close();
                    canvas.drawPath(path, p);
                    break;
                case 5: // arc that grows with the seconds
                    // The drawArc overload that takes four floats exists only from API 21, so
                    // older systems draw nothing and record an empty box.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        w = 0f;
                        h = 0f;
                        break;
                    }
                    w = si.getWidthValue() * shpScale;
                    h = si.getHeightValue() * shpScale;

                    // for android 5.0 or higher
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int seconds = calendar.get(GregorianCalendar.SECOND);
                    // The sweep grows by maxDegrees / 60 each second, plus the elapsed fraction of
                    // the current second: maxDegrees 360 at 15.5 seconds gives 6 * 15.5 = 93
                    // degrees. It reads the clock directly rather than the seconds field, so it
                    // advances between ticks whenever the view redraws.
                    float degreesPerSecond = si.getMaxDegrees() / 60f;
                    double secondFraction = System.currentTimeMillis() % 1000 / 1000.0; // for
                    // animation
                    float sweep = (float) (degreesPerSecond * (seconds + secondFraction));
                    canvas.drawArc(cx, cy, cx + si.getWidthValue() * shpScale,
                            cy + si.getHeightValue() * shpScale, si.getStartDegrees(), sweep, si.isUseCenter(), p);
                    break;
                default:
                    w = 0f;
                    h = 0f;
                    break;
            }
            positionItem(si, (int) cx, (int) cy, (int) w, (int) h, canvas);
            canvas.restore();
        }
    }

    /**
     * Draws a text element. Draw type 2 prints the stored text relative to the screen center, with
     * the baseline half a line below, then shifts it by alignment. Other types format the text
     * through DateTextFormatter, and through resolveText when the result has no space, then align
     * it horizontally on the scaled design position.
     */
    private void drawText(Canvas canvas, FaceText ti) {
        if (ti == null || TextUtils.isEmpty(ti.getText()) || !isVisibleNow(ti))
            return;
        canvas.save();
        float scale = (float) screenWidth / (float) designWidth;
        // Text size and position both use the width scale.
        Paint textPaint = createTextPaint(ti, scale);
        float w = 0f, h = 0f;
        float x = 0f, y = 0f;
        String text;
        if (ti.getDrawType() == 2) {
            text = ti.getText();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            w = textPaint.measureText(text);
            // Line height is the font's span from ascent to descent, rounded up.
            h = (float) Math.ceil(fm.descent - fm.ascent);

            x = screenWidth / 2 - w / 2 + ti.getX() * scale;
            y = screenWidth / 2 + h / 2 + ti.getY() * scale;
            float[] pos = adjustAnchorF(ti, new float[]{x, y}, w, h);
            x = pos[0];
            y = pos[1];
        } else {
            text = DateTextFormatter.formatText(getContext(), ti.getText(), ti.getDateFormat());
            if (!TextUtils.isEmpty(text) && !text.contains(" ")) {
                text = ti.resolveText(text);
            }
            x = ti.getX() * scale;
            y = ti.getY() * scale;

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            w = textPaint.measureText(text);
            h = (float) Math.ceil(fm.descent - fm.ascent);

            if (ti.getAlignment() == 1) { // 居中
                x = x - w / 2;
            } else if (ti.getAlignment() == 2) { // 靠右
                x = x - w;
            } else if (ti.getAlignment() == 0) {

            }
        }
        // Rotation pivots on the start of the baseline, before the gyro shift is applied.
        canvas.rotate(ti.getRotationValue(), x, y);
        x += (ti.getDrawType() == 2 ? ti.getGyro() * AppContext.getInstance()
                .getGyroX() * 0.625f : ti.getGyro() * AppContext.getInstance().getGyroX());
        y -= (ti.getDrawType() == 2 ? ti.getGyro() * AppContext.getInstance()
                .getGyroY() * 0.625f : ti.getGyro() * AppContext.getInstance().getGyroY());
        // The recorded box starts h * scale above the baseline and is one and a half times that
        // tall.
        positionItem(ti, (int) x, (int) (y - h * scale), (int) w,
                (int) ((h * scale) * 3 / 2), canvas);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }

    /**
     * Stores the drawn box on the element in view pixels, reusing the element's Rect once it has
     * one, so repeated frames do not allocate. A null element is ignored.
     */
    private void positionItem(BaseInfo base, int x, int y, int w, int h, Canvas canvas) {
        if (base != null) {
            if (base.getBounds() == null)
                base.setBounds(new Rect(x, y, x + w, y + h));
            else
                base.getBounds().set(x, y, x + w, y + h);
        }
    }

    /**
     * After ambient mode ends, an element with a delay stays hidden until that many milliseconds
     * have passed on the shared calendar, which updateTime sets. Leaving ambient mode at T with a
     * delay of 500 hides it until T + 500. In dark mode the delay is ignored.
     */
    private boolean isVisibleNow(BaseInfo bi) {
        // 1白天显示 ，夜晚隐藏 ：2 夜晚显示，白天隐藏：其他 全显示
        if (bi.getDisplay() == 1 && dark) {
            return false;
        }
        if (bi.getDisplay() == 2 && !dark) {
            return false;
        }
        return dark
                || (calendar.getTimeInMillis() - lastExitAmbientModeTime) >= bi
                .getDelayTime();
    }

    // shifts the position by half the size according to the item's alignment
    private float[] adjustAnchorF(BaseInfo base, float[] pos, float width,
                                  float height) {
        // Changes the passed array in place and returns it: alignment 0 moves (100, 100) with size
        // 40x20 to (80, 90). Alignment 4, unknown values, a null base or an array whose length is
        // not 2 leave it unchanged. Alignments 1 and 7 move y by half the width rather than the
        // height.
        if (base != null && pos.length == 2) {
            if (base.getAlignment() == 1) {
                pos[1] = pos[1] - width / 2;
            } else if (base.getAlignment() == 2) {
                pos[0] = pos[0] + width / 2;
                pos[1] = pos[1] - height / 2;
            } else if (base.getAlignment() == 0) {
                pos[0] = pos[0] - width / 2;
                pos[1] = pos[1] - height / 2;
            } else if (base.getAlignment() == 7) {
                pos[1] = pos[1] + width / 2;
            } else if (base.getAlignment() == 6) {
                pos[0] = pos[0] - width / 2;
                pos[1] = pos[1] + height / 2;
            } else if (base.getAlignment() == 8) {
                pos[0] = pos[0] + width / 2;
                pos[1] = pos[1] + height / 2;
            } else if (base.getAlignment() == 3) {
                pos[0] = pos[0] - width / 2;
            } else if (base.getAlignment() == 5) {
                pos[0] = pos[0] + width / 2;
            }
        }
        return pos;
    }

    /**
     * Computes the origin of a draw-type-2 shape from the screen center plus its scaled offset. A
     * circle keeps that point as its center; other shapes start half their size up and left of it.
     * The alignment then shifts the result the same way adjustAnchorF does.
     */
    private float[] computeShapeOrigin(ShapeInfo si, float fix_x,
                                       float fix_y, float w, float h, float shpScale, int centerX,
                                       int centerY) {
        float[] pos = new float[2];
        float X, Y;
        if (si.getShapeType() == 0) { // if is circle,then fix the start position.
            X = si.getX() * shpScale + centerX;
            Y = centerY + si.getY() * shpScale;
        } else {
            X = si.getX() * shpScale + (centerX - w / 2);
            Y = centerY - h / 2 + si.getY() * shpScale;
        }
        if (si.getAlignment() == 1) {
            Y = Y - w / 2;
        } else if (si.getAlignment() == 2) {
            X = X + w / 2;
            Y = Y - h / 2;
        } else if (si.getAlignment() == 0) {
            X = X - w / 2;
            Y = Y - h / 2;
        } else if (si.getAlignment() == 7) {
            Y = Y + w / 2;
        } else if (si.getAlignment() == 6) {
            X = X - w / 2;
            Y = Y + h / 2;
        } else if (si.getAlignment() == 8) {
            X = X + w / 2;
            Y = Y + h / 2;
        } else if (si.getAlignment() == 3) {
            X = X - w / 2;
        } else if (si.getAlignment() == 5) {
            X = X + w / 2;
        }

        pos[0] = X;
        pos[1] = Y;
        return pos;
    }

    /**
     * Integer counterpart of adjustAnchorF, used for images. Integer division rounds halves down,
     * so a width of 41 shifts by 20.
     */
    private int[] adjustAnchorI(BaseInfo base, int[] pos,
                                int width, int height) {
        if (base != null && pos.length == 2) {
            if (base.getAlignment() == 1) {
                pos[1] = pos[1] - width / 2;
            } else if (base.getAlignment() == 2) {
                pos[0] = pos[0] + width / 2;
                pos[1] = pos[1] - height / 2;
            } else if (base.getAlignment() == 0) {
                pos[0] = pos[0] - width / 2;
                pos[1] = pos[1] - height / 2;
            } else if (base.getAlignment() == 7) {
                pos[1] = pos[1] + width / 2;
            } else if (base.getAlignment() == 6) {
                pos[0] = pos[0] - width / 2;
                pos[1] = pos[1] + height / 2;
            } else if (base.getAlignment() == 8) {
                pos[0] = pos[0] + width / 2;
                pos[1] = pos[1] + height / 2;
            } else if (base.getAlignment() == 3) {
                pos[0] = pos[0] - width / 2;
            } else if (base.getAlignment() == 5) {
                pos[0] = pos[0] + width / 2;
            }
        }
        return pos;
    }

    /**
     * Returns the center point for a non-type-2 layer or level image, or null when there is no
     * item. By default the center is the design position plus half the item's size, scaled: x = 40
     * and width 80 at 1.25 give (40 + 40) * 1.25 = 100. A coordinate of exactly 0 falls back to
     * the screen center passed in. Alignment 4 uses the scaled position itself, 1 only its x, and
     * 3 its x plus half the pixel width with the scaled raw y.
     */
    private int[] computeImagePosition(ImageInfo ii, int width, int height, int x, int y,
                                       float scale) {
        int[] pos = null;
        if(ii != null) {
            int posX = (int) ((ii.getX() + ii.getWidthValue() / 2) * scale);
            int posY = (int) ((ii.getY() + ii.getHeightValue() / 2) * scale);
            posX = ii.getX() == 0 ? x : posX;
            posY = ii.getY() == 0 ? y : posY;
            if (ii.getAlignment() == 4) {
                posX = (int) (ii.getX() * scale);
                posY = (int) (ii.getY() * scale);
            } else if (ii.getAlignment() == 1) {
                posX = (int) (ii.getX() * scale);
            } else if (ii.getAlignment() == 3) {
                posX = (int) (ii.getX() * scale) + width / 2;
                posY = (int) (ii.getY() * scale);
            }
            pos = new int[]{posX, posY};
        }
        return pos;
    }

    /**
     * Fills the ten slots from name0.png to name9.png in the face directory at the given size, but
     * only while slot 0 is empty. If name0.png fails to load, every call retries all ten.
     */
    private Drawable[] loadDigitFrames(String name, int rw, int rh,
                                       Drawable[] digits) {
        if (digits[0] == null) {
            String faceDir = FaceResources.getFaceDir(watchData.getFaceId());
            for (int i = 0; i < digits.length; i++) {
                digits[i] = FaceResources.loadDrawable(faceDir, name + i + ".png",
                        rw, rh);
            }
        }
        return digits;
    }

    /**
     * Draws a generic layer element whose rotation text is either a fixed angle or an expression.
     * An opacity that resolves to "0", as any "#WCCI#" opacity does, skips the element entirely.
     */
    private void drawLayerImage(Canvas canvas, ImageInfo ii, int left, int top, int rw, int rh,
                                float w_s, String faceDir) {
        String alpha = resolveAlpha(ii.getOpacity());
        if (TextUtils.equals(alpha, "0")) {
            return;
        }

        // Except for draw type 2, the scaled design position is the pivot. Alignment 0 moves it to
        // the item's center, so drawAligned, which centers type 0 boxes, keeps the image's
        // top-left at the design position.
        if (ii.getDrawType() != 2) {
            left = (int) (ii.getX() * w_s);
            top = (int) (ii.getY() * w_s);
            switch (ii.getAlignment()) {
                case 0:
                    left += ii.getWidthValue() * w_s / 2;
                    top += ii.getHeightValue() * w_s / 2;
                    break;
            }
        }

        Drawable drawable = null;
        // The image source order and caching match drawLayerOrLevel.
        if (ii.getPicList() != null && ii.getPicList().size() > 0) {
            String layerId = ii.getCurrentPic();
            if (!TextUtils.isEmpty(layerId)) {
                drawable = (Drawable) layerPickerList.get(layerId);
                if (drawable == null) {
                    drawable = FaceResources.loadScaledDrawable(faceDir, layerId, screenWidth,
                            screenHeight, ii.isZoom());
                    if (drawable != null)
                        layerPickerList.put(layerId, drawable);
                }
            }

        } else if (!TextUtils.isEmpty(ii.getImgPicker())) {
            String layerId = ScriptEvaluator.evaluate(getContext(), ii.getImgPicker());
            if (!TextUtils.isEmpty(layerId)) {
                drawable = (Drawable) layerPickerList.get(layerId);
                if (drawable == null) {
                    drawable = FaceResources.loadScaledDrawable(faceDir, layerId, screenWidth,
                            screenHeight, ii.isZoom());
                    if (drawable != null)
                        layerPickerList.put(layerId, drawable);
                }
            }
        } else {// 这个对应单独一张图片的形式
            drawable = (Drawable) layerList.get(ii.getId());
            if (drawable == null) {
                drawable = FaceResources.loadScaledDrawable(faceDir, ii.getHash(),
                        screenWidth, screenHeight, ii.isZoom());
                if (drawable != null)
                    layerList.put(ii.getId(), drawable);
            }
        }

        if (drawable != null) {
            if (isDigits(alpha)) {
                drawable.setAlpha(Integer.valueOf(alpha).intValue() * 255 / 100);
            }
        }

        // A numeric rotation text is used directly as degrees. Anything else is resolved and
        // evaluated by computeHandAngle type 7, which gives 0 when it cannot produce a number.
        if (isNumeric(ii.getRotation())) {
            drawAligned(canvas, left, top, rw, rh, true, drawable,
                    Float
                            .parseFloat(ii.getRotation()), ii.getAlignment(), ii);
        } else {
            drawAligned(canvas, left, top, rw, rh, true, drawable,
                    computeHandAngle(7, ii), ii.getAlignment(), ii);
        }
    }

    /**
     * Opens the screen tied to an element's action code through HealthSyncUtil. Codes 3 and 6 to 9
     * open the time zone screen with the arguments 999 and then 1 to 4. Code 0 and unknown codes
     * do nothing.
     */
    void handleAction(BaseInfo b) {
        if (b != null) {
            switch (b.getAction()) {
                case 1:
                    HealthSyncUtil.openStepFitness(getContext());
                    break;
                case 2:
                    HealthSyncUtil.openHeartRateFitness(getContext());
                    break;
                case 3:
                    HealthSyncUtil.openTimezoneActivity(getContext(), 999);
                    break;
                case 4:
                    HealthSyncUtil.openCalendarActivity(getContext());
                    break;
                case 5:
                    HealthSyncUtil.openWeatherActivity(getContext());
                    break;
                case 6:
                    HealthSyncUtil.openTimezoneActivity(getContext(), 1);
                    break;
                case 7:
                    HealthSyncUtil.openTimezoneActivity(getContext(), 2);
                    break;
                case 8:
                    HealthSyncUtil.openTimezoneActivity(getContext(), 3);
                    break;
                case 9:
                    HealthSyncUtil.openTimezoneActivity(getContext(), 4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns an opacity definition into a percentage string. Empty input means "100", plain digits
     * pass through, and any text containing "#WCCI#" means "0". Otherwise tokens are substituted
     * and the first $a op b?x:y$ condition is replaced by its chosen branch: "$#Ds#>30?100:40$" at
     * 45 seconds becomes "$45>30?100:40$", then "100". Only = and > are evaluated; other
     * operators, or leftover text, give a string that callers reject through isDigits.
     */
    private String resolveAlpha(String opacity) {
        String alphaStr = opacity;
        if (TextUtils.isEmpty(opacity)) {
            alphaStr = "100";
        } else if (!isDigits(opacity)) {
            if (opacity.contains("#WCCI#")) {
                alphaStr = "0";
            } else {
                String r = new String(opacity)
                        .replace("#BLN#",
                                DateTextFormatter.formatText(getContext(), "#BLN#"))
                        .replace("#WCCI#", DateTextFormatter.formatText(getContext(), "#WCCI#"))
                        .replace("#Ds#", String.valueOf((int) seconds));
                Matcher m = CONDITION_PATTERN.matcher(r);
                if (m.find()) {
                    // For =, the two sides are compared with String.matches, so the right side
                    // acts as a regular expression. For >, both sides must be integers, or
                    // parseInt throws NumberFormatException.
                    if (m.group(3).matches("=")) {
                        if (m.group(2).matches(m.group(4))) { // if condition on the
                            // left is a true one
                            r = r.replace(m.group(), m.group(5));
                        } else { // if is false one
                            r = r.replace(m.group(), m.group(6));
                        }
                    } else if (m.group(3).matches(">")) {
                        if (Integer.parseInt(m.group(2)) > Integer.parseInt(m
                                .group(4))) {
                            // if condition on the left is a true one
                            r = r.replace(m.group(), m.group(5));
                        } else {
                            // if is false one
                            r = r.replace(m.group(), m.group(6));
                        }
                    }
                }
                alphaStr = r;
            }
        }
        return alphaStr;
    }

    /**
     * Replaces date and time tokens in a rotation expression and returns the formatted result, or
     * the input unchanged when it is empty. The time values are floats, so minute 30 turns #DWFM#
     * into "30.0*6", which ScriptEvaluator computes later. Hour tokens use hour % 12, so 15 gives
     * 3.0, and #DWFK# gives 90.0.
     */
    private String resolveDynamicText(String str) {
        String result = str;
        if (!TextUtils.isEmpty(str)) {
            String resolved = new String(str);
            if (resolved.contains("#DE#")) {
                resolved = resolved.replace("#DE#",
                        DateTextFormatter.formatText(getContext(), "#DE#"));
                // Once #DE# is substituted, text holding both $ and : is read as colon-separated
                // choices. Any piece whose first three characters equal its characters 4 to 7
                // returns what follows its ?, so "abc=abc?X" returns "X". A piece shorter than
                // seven characters ends the scan, and with no match the stripped text goes on to
                // the next steps.
                if (resolved.contains("$") && resolved.contains(":")) {
                    resolved = resolved.replace("$", "").replace(" ", "");
                    String[] arr = resolved.split(":");
                    for (String s : arr) {
                        if (s.length() < 7) {
                            break;
                        }
                        if (!TextUtils.equals(s.substring(0, 3),
                                s.substring(4, 7))) {
                            continue;
                        } else {
                            str = s.substring(s.indexOf("?") + 1,
                                    s.length());
                            return str;
                        }
                    }
                }
            }
            // Braced expressions are formatted before the token substitution below.
            if (resolved.contains("{") && resolved.contains("}")) {
                resolved = DateTextFormatter.formatText(getContext(), resolved);
            }
            if (resolved.contains("#DWFM#")
                    || resolved.contains("#DWFS#")
                    || resolved.contains("#DhoT#")
                    || resolved.contains("#DK#")
                    || resolved.contains("#DH#")
                    || resolved.contains("#Dh#")
                    || resolved.contains("#DENUMBER#")
                    || resolved.contains("#Dm#")
                    || resolved.contains("#DmoT#")
                    || resolved.contains("#Ds#")
                    || resolved.contains("#DWFKS#")
                    || resolved.contains("#DWFK#")
                    || resolved.contains("#DWFSS#")
                    || resolved.contains("#Dd#")
                    || resolved.contains("#DWFH#")
                    || resolved.contains("#Dk#")) {
                resolved = resolved
                        .replace("#DWFM#", String.valueOf(minute) + "*6")
                        .replace("#DWFS#", String.valueOf(seconds) + "*6")
                        .replace("#DhoT#", String.valueOf(hour % 12)).replace("#DK#", String.valueOf(hour % 12))
                        .replace("#DH#", String.valueOf(hour)).replace("#Dh#", String.valueOf(hour % 12))
                        .replace("#DENUMBER#", String.valueOf(calendar.get(GregorianCalendar.DAY_OF_WEEK) - 1))
                        .replace("#Dm#", String.valueOf(minute))
                        .replace("#DmoT#", String.valueOf(minute) + "*6")
                        .replace("#Ds#", String.valueOf(seconds))
                        .replace("#DWFKS#", String.valueOf((hour % 12) * 30))
                        .replace("#DWFK#", String.valueOf((hour % 12) * 30))
                        .replace("#DWFSS#", String.valueOf(seconds) + "*6")
                        .replace("#Dd#", String.valueOf(dayOfMonth))
                        .replace("#DWFH#", String.valueOf(hour % 12))
                        .replace("#Dk#", String.valueOf(hour % 12 + 12));
            }

            result = DateTextFormatter.formatText(getContext(), resolved);

        }
        return result;
    }

    /**
     * True when the private "watch" preferences hold no id or the id "default". onDraw reads it
     * again on every frame, so a change takes effect on the next draw.
     */
    private boolean isDefaultFaceId() {
        String id = getContext().getSharedPreferences("watch",
                Context.MODE_PRIVATE).getString("id", "default");
        return !TextUtils.isEmpty(id) && "default".equals(id);
    }

    /**
     * Refreshes every time field and the battery level from the shared calendar and the battery
     * intent, then updates the accessibility text. Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 and
     * MONTH runs 0 to 11, so a Saturday in March is stored as 6 and 3.
     */
    final void updateTime() {
        calendar
                .setTimeInMillis(System.currentTimeMillis());
        int h = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int m = calendar.get(GregorianCalendar.MINUTE);
        int s = calendar.get(GregorianCalendar.SECOND);

        seconds = s;
        minute = m;
        hour = h;
        dayOfWeek = calendar
                .get(GregorianCalendar.DAY_OF_WEEK) - 1;
        month = calendar.get(GregorianCalendar.MONTH) + 1;
        dayOfMonth = calendar
                .get(GregorianCalendar.DAY_OF_MONTH);

        // The level falls back to 0 when the intent has no EXTRA_LEVEL.
        batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,
                0);
        updateContentDescription();

    }

    /**
     * The accessibility text is the current time in 24-hour form.
     */
    private void updateContentDescription() {
        setContentDescription(DateUtils.formatDateTime(getContext(), System
                .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_24HOUR));

    }

    /**
     * Both ends are inclusive: with a range of 21..100, levels 21 and 100 keep the cached image.
     */
    private boolean isLevelOutOfRange() {
        if (batteryLevel >= levelMin && batteryLevel <= levelMax)
            return false;
        return true;
    }

    /**
     * Returns true at the first element with a nonzero action. A null face, a null list and null
     * elements count as having no action.
     */
    private boolean hasActions() {
        if (watchData != null) {
            ArrayList list = watchData.getElements();
            if (list != null) {
                int num = list.size();
                for (int i = 0; i < num; i++) {
                    BaseInfo bi = (BaseInfo) list.get(i);
                    if (bi != null && bi.getAction() != 0)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the path from the face directory, resolved through FaceResources, plus the font name,
     * and creates the typeface only if that file exists. An empty name or a missing file returns
     * null.
     */
    public Typeface loadFontFile(String faceDir, String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            String fontPath = FaceResources.getFaceDir(faceDir)
                    + fontName;
            File f = new File(fontPath);
            if (f.exists()) {
                return Typeface.createFromFile(fontPath);
            }
        }
        return null;
    }

    /**
     * Refreshes the time, requests a redraw and queues message 0 again after refreshInterval. Once
     * onDetachedFromWindow clears receiverRegistered, nothing more is queued.
     */
    public void tick() {
        if (receiverRegistered) {
            updateTime();
            invalidate();
            tickHandler.sendEmptyMessageDelayed(0, refreshInterval);
        }
    }

    /**
     * Draws the built-in face: the dial and three hands, centered in the view and sized to the
     * dial's intrinsic size. If the view is smaller than the dial, everything shrinks uniformly
     * about the center: a 200x300 view with a 320x320 dial uses min(0.625, 0.9375) = 0.625. If any
     * of the four drawables is missing, nothing is drawn.
     */
    protected void drawFace(Canvas canvas) {
        int availableWidth = getRight() - getLeft();
        int availableHeight = getBottom() - getTop();

        int x = availableWidth / 2;
        int y = availableHeight / 2;

        if (faceDrawable == null || hourDrawable == null
                || minuteDrawable == null || secondDrawable == null)
            return;
        Drawable dial = faceDrawable;
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();

        boolean scaled = false;

        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            float scale = Math.min(availableWidth / (float) w,
                    availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        drawAlignedDefault(canvas, x, y, w, h, true, faceDrawable,
                computeHandAngle(-1, null), null);
        drawAlignedDefault(canvas, x, y, w, h, true, hourDrawable,
                computeHandAngle(0, null), null);
        drawAlignedDefault(canvas, x, y, w, h, true, minuteDrawable,
                computeHandAngle(1, null), null);
        drawAlignedDefault(canvas, x, y, w, h, true, secondDrawable,
                computeHandAngle(2, null), null);
        if (scaled) {
            canvas.restore();
        }
    }

    /**
     * Accepts an optional sign, digits and an optional fraction: "12.5" and "-3" pass, while ".5"
     * and "1e3" do not. The pattern is compiled on every call.
     */
    public boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        Pattern pattern = Pattern.compile("^[+-]?\\d+(\\.\\d+)?$"); // 匹配小数
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Removing pending messages first keeps a single tick chain, so repeated calls do not raise
     * the refresh rate.
     */
    public void startTicking() {
        tickHandler.removeMessages(0);
        tickHandler.sendEmptyMessageDelayed(0, refreshInterval);
    }

    /**
     * Accepts only non-empty strings of digits. Signs, decimal points and spaces fail, so the
     * opacity code treats "-5" or "50.5" as if no value were given.
     */
    public boolean isDigits(String str) {
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("[0-9]*"); // 匹配整数
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    /**
     * Drops the pending tick message, ending the chain until startTicking queues a new one.
     */
    public void stopTicking() {
        tickHandler.removeMessages(0);
    }

    /**
     * Listens for the two control actions. onAttachedToWindow calls this on every attach, and
     * onDetachedFromWindow undoes it.
     */
    public void registerSettingsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norratix.store.stopWachFace");
        filter.addAction("com.norratix.store.startWachFace");
        getContext().registerReceiver(settingsReceiver, filter);
    }

    /**
     * settingsReceiver is final and always set. Unregistering a receiver that is not registered
     * makes Context throw IllegalArgumentException, so each call must follow a
     * registerSettingsReceiver.
     */
    public void unregisterSettingsReceiver() {
        if (settingsReceiver != null)
            getContext().unregisterReceiver(settingsReceiver);
    }

    public int getFaceType() {
        return faceType;
    }

    public long getLastExitAmbientModeTime() {
        return lastExitAmbientModeTime;
    }

    /**
     * Returns the live cache map itself, so changes made through it affect drawing.
     */
    public HashMap getLayerList() {
        return layerList;
    }

    public HashMap getLayerPickerList() {
        return layerPickerList;
    }

    /**
     * Starts everything that depends on being on screen. The time receiver is guarded by
     * receiverRegistered, so it is never registered twice; it runs on tickHandler, and the flag
     * then lets tick re-queue. The calendar is fetched again, the gesture detector built and the
     * time read so the first draw has current values, and the gyro listener is started.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.red));
        strokePaint.setStrokeWidth(5);
        registerSettingsReceiver();
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeReceiver, filter, null,
                    tickHandler);
        }
        calendar = DateTextFormatter.calendar;
        gestureListener = new TapGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        updateTime();
        AppContext.getInstance().registerGyroListener();
    }

    /**
     * Undoes onAttachedToWindow. The gyro listener is stopped under the same check as the time
     * receiver, and clearing receiverRegistered stops tick from queuing more messages.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            AppContext.getInstance().unregisterGyroListener();
            receiverRegistered = false;
        }
        unregisterSettingsReceiver();
    }

    /**
     * Draws the default face, or the face data's elements in list order, so later elements paint
     * over earlier ones. Each element's type string chooses its renderer, and unknown types are
     * skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDefaultFaceId()) {
            drawFace(canvas);
        } else {
            if (watchData == null || watchData.getElements() == null)
                return;
            int size = watchData.getElements().size();
            for (int i = 0; i < size; i++) {
                BaseInfo item = (BaseInfo) watchData.getElements().get(i);
                String type = item.getType();
                if (type.equals("image")) {
                    drawImage(canvas, (ImageInfo) item);
                } else if (type.equals("text")) {
                    drawText(canvas, (FaceText) item);
                } else if (type.equals("shape")) {
                    ShapeInfo si = (ShapeInfo) item;
                    drawShape(canvas, si);
                } else if (type.equals("digit")) {
                    DigitInfo di = (DigitInfo) item;
                    drawDigits(canvas, di);
                } else if (type.equals("image_cond")) {
                    ImageCondInfo ii = (ImageCondInfo) item;
                    drawConditionalImage(canvas, ii);
                }
            }
        }
    }

    /**
     * Requests the screen size, shrunk uniformly to fit any bounded width or height: a 400x400
     * screen under an AT_MOST width of 300 becomes 300x300. resolveSizeAndState then applies each
     * spec's mode, so an EXACTLY size still wins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float scale = 1.0f;
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < screenWidth) {
            scale = Math.min(scale, widthSize / (float) screenWidth);
        }
        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < screenHeight) {
            scale = Math.min(scale, heightSize / (float) screenHeight);
        }
        int w = (int) (screenWidth * scale);
        int h = (int) (screenHeight * scale);

        w = resolveSizeAndState(w, widthMeasureSpec, 0);
        h = resolveSizeAndState(h, heightMeasureSpec, 0);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * In gesture mode every event goes to the detector and is consumed; otherwise the default View
     * handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureMode) {
            gestureDetector.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * isVisibleNow compares this value with the shared calendar's epoch milliseconds, so it must
     * come from the same clock.
     */
    public void setExitAmbientModeTime(long exitAmbientModeTime) {
        this.lastExitAmbientModeTime = exitAmbientModeTime;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    /**
     * Besides hiding day-only or night-only elements, dark mode turns off the post-ambient delays
     * in isVisibleNow.
     */
    public void setIsDark(boolean dark) {
        this.dark = dark;
        // 更新一下ui，不然前台页面不会显示余光效果
        invalidate();
    }

    /**
     * Replaces the cache map. setWatchData later clears whichever map is installed, even one that
     * other code also holds.
     */
    public void setLayerList(HashMap layerList) {
        this.layerList = layerList;
    }

    public void setLayerPickerList(HashMap layerPickerList) {
        this.layerPickerList = layerPickerList;
    }

    /**
     * Installs a new face: it drops every cached drawable and both layer maps so nothing from the
     * previous face is reused, then recomputes the tick interval and gesture mode. A null argument
     * is ignored and the current face stays. The new interval applies from the next message queued
     * by tick or startTicking.
     */
    public void setWatchData(WatchFaceData wf) {
        if (wf != null) {
            faceDrawable = null;
            backgroundDrawable = null;
            hourDrawable = null;
            minuteDrawable = null;
            secondDrawable = null;
            for (int i = 0; i < digitDrawables.length; i++) {
                digitDrawables[i] = null;
                subdigitDrawables[i] = null;
            }
            layerList.clear();
            layerPickerList.clear();
            colonDrawable = null;
            monthDrawable = null;
            dayDrawable = null;
            weekDrawable = null;
            batteryDrawable = null;
            levelDrawable = null;
            levelMin = 0;
            levelMax = 0;
            this.watchData = wf;
            refreshInterval = computeMinInterval(this.watchData);

            gestureMode = hasActions();
        }
    }
}
