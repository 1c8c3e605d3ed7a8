/*
 * Paints a configurable watch face onto the canvas each frame. The face is either a built-in
 * analog face from app resources or a downloaded face described by the element list in
 * WatchFaceData. The draw override walks the elements in list order and dispatches on each
 * element's type string to the image, text, shape, digit and conditional-image painters. Those
 * painters share the time and battery fields refreshed by updateTime, the scale from the 320-unit
 * design space to the screen, and drawables loaded on first use and kept in fields and maps until
 * applyFace or an ambient change clears them. Broadcast receivers, a Handler message loop and a
 * Timer drive redraws. Each painter records its element's on-screen rectangle so handleTap can
 * later run that element's action, and onCreate must run before any drawing because it sets
 * calendar, the screen size and the battery intent.
 */
package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.LinearLayout;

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
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds all per-face drawing state; every field below is touched only from this engine's
 * callbacks, receivers and handlers.
 */
class WatchFaceEngine extends android.support.wearable.watchface.b
{
  /**
   * The time fields hold whole units as floats so the angle maths needs no casts; updateTime sets
   * them, with hour in 0–23 taken from HOUR_OF_DAY.
   */
  private float second;
  private float minute;
  private float hour;
  final WatchService service;
  /**
   * Background for the "light" image kind and for the built-in face; null means it is loaded again
   * on next use.
   */
  private Drawable faceDrawable = null;
  private Drawable darkDrawable = null;
  private Drawable hourHand;
  private Drawable minuteHand;
  private Drawable secondHand;
  private Drawable colonDrawable;
  private Drawable weekDrawable;
  private Drawable dayDrawable;
  private Drawable monthDrawable;
  private Drawable batteryDrawable;
  private Drawable levelDrawable;
  /**
   * dayOfWeek is 0–6 with Sunday as 0 (DAY_OF_WEEK minus one), month is 1–12, dayOfMonth is 1–31,
   * and batteryLevel is the sticky intent's "level" extra.
   */
  private float dayOfWeek;
  private float month;
  private float dayOfMonth;
  private float batteryLevel;
  /**
   * Sticky battery intent returned by registerReceiver with a null receiver in onCreate;
   * updateTime dereferences it, so it must be set before the first tick.
   */
  Intent batteryIntent = null;
  /**
   * Inclusive battery range of the complication whose image sits in levelDrawable; both start at
   * 0, so any level above 0 falls outside and forces the first lookup.
   */
  private int lowLevel = 0;
  private int highLevel = 0;
  private WatchFaceData config = null;
  /**
   * Element coordinates and sizes are authored for a 320×320 design; painters multiply them by
   * screenWidth / designWidth, for example 1.5 on a 480-pixel screen.
   */
  int designWidth = 320;
  int designHeight = 320;
  /**
   * Ten frames indexed by digit value; slot 0 doubles as the "already loaded" flag in
   * loadDigitFrames.
   */
  private Drawable[] digitDrawables = new Drawable[10];
  private Drawable[] subDigitDrawables = new Drawable[10];
  /**
   * drawableCache is keyed by element id for an element's own image; namedDrawableCache is keyed
   * by picture name, so elements that pick the same picture share one drawable.
   */
  private HashMap drawableCache = new HashMap();
  private HashMap namedDrawableCache = new HashMap();
  private boolean secondHandEnabled = true;
  /**
   * Matches one "$left op right?whenTrue:whenFalse$" clause: group 2 is the left operand, 3 the
   * operator, 4 the right operand, 5 the text used when the test holds and 6 the text used
   * otherwise, for example "$45>30?100:0$".
   */
  private final Pattern conditionPattern = Pattern.compile("(\\$(\\w+)(=|!=|>|<|<=|>=)(\\w+)\\?([^:\\r\\n]*):([^$\\r\\n]*)\\$)");
  /**
   * Delay in milliseconds between tick messages; applyFace sets it to the smallest element
   * interval, never above 1000.
   */
  private long tickInterval = 1000L;
  LinearLayout rootView = null;
  private WindowManager windowManager = null;
  private Timer timer = null;
  private TimerTask timerTask = null;
  /**
   * Counter that stopTicking resets to zero.
   */
  long tickCount = 0L;
  Boolean screenOnMode = Boolean.valueOf(false);
  int screenTimeout = 0;
  boolean screenOn = false;
  /**
   * Assigned from DateTextFormatter.calendar in onCreate, so the formatter and this engine read
   * the same instant after each setTimeInMillis.
   */
  GregorianCalendar calendar;
  private boolean ambient = false;
  /**
   * Configured in onCreate as a 5-pixel anti-aliased red stroke.
   */
  Paint outlinePaint = new Paint();
  /**
   * True when any element in the current face has a nonzero action; recomputed by applyFace.
   */
  boolean hasActionItems = false;

  /**
   * Wall-clock milliseconds at which ambient mode last ended; isItemActive holds back delayed
   * elements until their delay has passed since this moment.
   */
  private long exitAmbientTime = 0L;

  /**
   * Message 0 on this handler drives the redraw loop through scheduleUpdate and onTick; it also
   * serves as the callback handler for timeReceiver.
   */
  final Handler tickHandler = new EngineMessageHandler(this);
  private final BroadcastReceiver timeReceiver = new EngineEventReceiver(this);

  private final BroadcastReceiver faceReceiver = new EngineControlReceiver(this);

  private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

  /**
   * Screen size in pixels, read from the default display in onCreate; all scale factors derive
   * from the width.
   */
  private int screenWidth;

  private int screenHeight;

  Handler timeoutHandler = new ScreenTimeoutHandler(this);

  WatchFaceEngine(WatchService watchService)
  {
    super(watchService);
    service = watchService;
  }

  /**
   * Maps a hand type to rotation degrees inside the element's from/to arc. For from 300 and to 60
   * the sweep is (360 − 240) % 360 = 120; equal ends give a full circle. Type 0 with hour 15 and
   * minute 30 over a full sweep gives 360 × 15.5 / 12 = 465, which wraps to 105. Type 7 evaluates
   * a script instead. Any other type, including the −1 that callers pass for fixed images, yields
   * 0.
   */
  private float getHandAngle(int handType, ImageInfo imageInfo)
  {
    float angle = 0.0F;
    float sweep;
    float startAngle;
    // Without element data, every hand uses a full circle starting at 12 o'clock.
    if (imageInfo != null)
    {
      startAngle = imageInfo.getFrom();
      if (imageInfo.getFrom() < imageInfo.getTo())
        sweep = imageInfo.getTo() - imageInfo.getFrom();
      else if (imageInfo.getFrom() > imageInfo.getTo())
        sweep = (360.0F - (imageInfo.getFrom() - imageInfo.getTo())) % 360.0F;
      else
        sweep = 360.0F;
    }
    else
    {
      sweep = 360.0F;
      startAngle = 0.0F;
    }
    float degrees;
    switch (handType)
    {
    case 0:
      degrees = sweep * ((hour + minute / 60.0F) / 12.0F) + startAngle;
      break;
    case 1:
      degrees = sweep * ((minute + second / 60.0F) / 60.0F) + startAngle;
      break;
    case 2:
      degrees = sweep * (second / 60.0F) + startAngle;
      break;
    case 3:
      degrees = sweep * (month / 12.0F) + startAngle;
      break;
    case 4:
      degrees = sweep * (dayOfWeek / 7.0F) + startAngle;
      break;
    case 5:
      degrees = sweep * (dayOfMonth / 31.0F) + startAngle;
      break;
    case 6:
      degrees = sweep * (batteryLevel / 100.0F) + startAngle;
      break;
    // Script-driven rotation: the element's definition is evaluated first and its result replaces
    // "#LUA#" in the rotation text; otherwise the rotation text goes through expandTemplate. The
    // final expression is evaluated again and must come back as plain digits.
    case 7:
    {
      // rotation comes from a script or a template expression
      String expression = "";
      if ((imageInfo.getDefinition() != null) && (!TextUtils.isEmpty(imageInfo.getDefinition())))
      {
        String result = ScriptEvaluator.evaluate(service.getContext(), imageInfo.getDefinition());
        if (result != null)
          expression = imageInfo.getRotation().replace("#LUA#", result);
      }
      else
      {
        expression = expandTemplate(imageInfo.getRotation());
      }
      // Leftover "#" or "$" means a token stayed unresolved, so the method returns 0 at once,
      // skipping the wrap and the counter-clockwise mirroring.
      if ((!TextUtils.isEmpty(expression)) && (!expression.contains("#")) && (!expression.contains("$")))
      {
        String result = ScriptEvaluator.evaluate(service.getContext(), expression);
        // isNumeric accepts digits only, so a result with a sign or decimal point such as "12.5"
        // becomes 0 degrees.
        degrees = FaceResources.isNumeric(result) ? Float.parseFloat(result) : 0.0F;
        break;
      }
      return angle;
    }
    default:
      degrees = 0.0F;
      break;
    }
    // Java's % keeps the sign, so 465 becomes 105 while −30 stays −30.
    float wrapped = degrees % 360.0F;
    // A clockwise flag of 0 mirrors the angle, for example 105 becomes 255; a fixed image's 0
    // becomes 360, which draws the same as no rotation.
    angle = (imageInfo != null) && (imageInfo.getClockwise() == 0) ? 360.0F - wrapped : wrapped;
    return angle;
  }

  /**
   * Builds a fresh Paint for a text element: style from the bold and italic flags, colour from the
   * font colour string, and alpha from the percent opacity (50 becomes 50 × 255 / 100 = 127;
   * non-numeric opacity counts as 100, giving 255). A named font, when the face has an id,
   * replaces the bold or italic typeface. Size is the font size times the screen scale.
   */
  private Paint createTextPaint(FaceText faceText, float scale)
  {
    if (faceText == null)
      return null;
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    if ((faceText.isBold()) && (faceText.isItalic()))
      paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
    else if (faceText.isBold())
      paint.setTypeface(Typeface.DEFAULT_BOLD);
    else if (faceText.isItalic())
      paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    // Color.parseColor throws IllegalArgumentException on an unparseable colour string, and
    // nothing here catches it.
    paint.setColor(Color.parseColor(faceText.getFontColor()));
    paint.setAlpha((isNumeric(faceText.getOpacity()) ? Integer.valueOf(faceText.getOpacity()).intValue() : 100) * 255 / 100);
    if ((!TextUtils.isEmpty(faceText.getFontName())) && (!TextUtils.isEmpty(config.getFaceId())))
      paint.setTypeface(getTextTypeface(faceText));
    paint.setTextSize(faceText.getFontSizeInt() * scale);
    return paint;
  }

  /**
   * Looks for the font file in the face directory first and falls back to the app's "fonts/"
   * assets; a RuntimeException from either load is printed and the result stays null.
   */
  private Typeface getTextTypeface(FaceText faceText)
  {
    Typeface typeface = null;
    try
    {
      typeface = loadFontFile(FaceResources.getFaceDir(config.getFaceId()), faceText.getFontName());
      if (typeface == null)
        typeface = Typeface.createFromAsset(service.getContext().getAssets(), "fonts/" + faceText.getFontName());
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
    return typeface;
  }

  /**
   * Cuts one tile from a sprite sheet laid out row by row. Frame numbers past the end clamp to the
   * last tile. With 4 columns, 2 rows and frame 5 the tile starts at column 5 % 4 = 1 and row 5 /
   * 4 = 1. A negative frame makes createBitmap throw, which the caller catches.
   */
  private Drawable cropTile(Canvas canvas, int frame, String imageName, int columns, int rows)
  {
    if (frame >= rows * columns)
      frame = rows * columns - 1;
    Bitmap bitmap = FaceResources.loadBitmap(FaceResources.getFaceDir(config.getFaceId()), imageName);
    int tileWidth = bitmap.getWidth() / columns;
    int tileHeight = bitmap.getHeight() / rows;
    Bitmap tileBitmap = Bitmap.createBitmap(bitmap, frame % columns * tileWidth, frame / columns * tileHeight, tileWidth, tileHeight);
    return new BitmapDrawable(service.getContext().getResources(), tileBitmap);
  }

  /**
   * Returns the battery-level image for the current charge, reusing the cached one while the level
   * stays inside lowLevel..highLevel. Complications are scanned from last to first, so a later
   * entry wins where ranges overlap. When no range matches, the previous drawable and range stay
   * as they were.
   */
  private Drawable loadLevelDrawable(String faceDir, int width, int height)
  {
    if ((isOutsideLevelRange()) || (levelDrawable == null))
    {
      for (int i = config.getComplications().size() - 1; i >= 0; i--)
      {
        ImageInfo levelInfo = (ImageInfo)config.getComplications().get(i);
        if ((levelInfo.getFrom() <= batteryLevel) && (batteryLevel <= levelInfo.getTo()))
        {
          lowLevel = levelInfo.getFrom();
          highLevel = levelInfo.getTo();
          levelDrawable = FaceResources.loadScaledDrawable(faceDir, levelInfo.getHash(), width, height, levelInfo.isZoom());
          break;
        }
      }
      return levelDrawable;
    }
    return levelDrawable;
  }

  /**
   * Finds the element under a tap by scanning from the last element back, so the element painted
   * on top wins, and runs only the first hit that has a nonzero action. Elements not yet drawn
   * have no bounds and are never hit.
   */
  private void handleTap(int x, int y)
  {
    if (config != null)
    {
      ArrayList elements = config.getElements();
      if (elements != null)
      {
        for (int i = elements.size() - 1; i >= 0; i--)
        {
          BaseInfo element = (BaseInfo)elements.get(i);
          if ((element != null) && (element.getBounds() != null))
          {
            boolean hit = element.getBounds().contains(x, y);
            if ((element.getAction() != 0) && (hit))
            {
              runAction(element);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Positions, rotates and draws one drawable inside a saved canvas state, so the rotation does
   * not leak to later elements. For drawType 2 the box is given by its top-left corner: the gyro
   * offset is damped to 0.625 and the box rotates about its own centre, with a numeric rotation
   * string taking the place of degrees. Otherwise (x, y) is the pivot, the full gyro offset is
   * applied, and the alignment code places the box around the pivot before the rotation is
   * applied.
   */
  private void drawPlacedDrawable(Canvas canvas, int x, int y, int width, int height, boolean usePerspective, Drawable drawable, float degrees, int alignment, ImageInfo imageInfo)
  {
    if (drawable == null)
      return;
    canvas.save();
    new Paint().setColor(Color.RED);
    if ((imageInfo != null) && (2 == imageInfo.getDrawType()))
    {
      int left = (int)(x + imageInfo.getGyro() * AppContext.getInstance().getGyroX() * 0.625F);
      int top = (int)(y - imageInfo.getGyro() * AppContext.getInstance().getGyroY() * 0.625F);
      int centerX = width / 2 + left;
      int centerY = height / 2 + top;
      if (!isDecimal(imageInfo.getRotation()))
        canvas.rotate(degrees, centerX, centerY);
      else
        canvas.rotate(Float.valueOf(imageInfo.getRotation()).floatValue(), centerX, centerY);
      // The recorded hit rectangle is the unrotated box, so taps are tested against where the
      // image would sit with no rotation.
      setHitRect(imageInfo, left, top, width, height, canvas);
      drawable.setBounds(left, top, left + width, top + height);
    }
    else
    {
      if (imageInfo != null)
      {
        x = (int)(x + imageInfo.getGyro() * AppContext.getInstance().getGyroX());
        y = (int)(y - imageInfo.getGyro() * AppContext.getInstance().getGyroY());
      }
      canvas.rotate(degrees, x, y);
      // Codes 1 and 7 hang the box above the pivot with its bottom edge centred on it, like a hand
      // pointing at 12: x 160, y 160, width 20 and height 100 give bounds 150,60 to 170,160. Codes
      // 2, 5, 6 and 8 put the box's top-left at the pivot; 3, 4 and every other code centre it.
      switch (alignment)
      {
      case 1:
        setHitRect(imageInfo, x - width / 2, y - height, width, height, canvas);
        drawable.setBounds(x - width / 2, y - height, width / 2 + x, y);
        break;
      case 2:
        setHitRect(imageInfo, x, y, width, height, canvas);
        drawable.setBounds(x, y, x + width, y + height);
        break;
      case 3:
        setHitRect(imageInfo, x - width / 2, y - height / 2, width, height, canvas);
        drawable.setBounds(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        break;
      case 4:
        setHitRect(imageInfo, x - width / 2, y - height / 2, width, height, canvas);
        drawable.setBounds(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        break;
      case 5:
        setHitRect(imageInfo, x, y, width, height, canvas);
        drawable.setBounds(x, y, x + width, y + height);
        break;
      case 6:
        setHitRect(imageInfo, x, y, width, height, canvas);
        drawable.setBounds(x, y, x + width, y + height);
        break;
      case 7:
        setHitRect(imageInfo, x - width / 2, y - height, width, height, canvas);
        drawable.setBounds(x - width / 2, y - height, width / 2 + x, y);
        break;
      case 8:
        setHitRect(imageInfo, x, y, width, height, canvas);
        drawable.setBounds(x, y, x + width, y + height);
        break;
      default:
        setHitRect(imageInfo, x - width / 2, y - height / 2, width, height, canvas);
        drawable.setBounds(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        break;
      }
    }
    drawable.draw(canvas);
    canvas.restore();
  }

  /**
   * Default placement: alignment 0 falls to the centred branch, so (x, y) becomes the middle of
   * the image.
   */
  private void drawDrawable(Canvas canvas, int x, int y, int width, int height, boolean usePerspective, Drawable drawable, float degrees, ImageInfo imageInfo)
  {
    drawPlacedDrawable(canvas, x, y, width, height, usePerspective, drawable, degrees, 0, imageInfo);
  }

  /**
   * Draws a two-digit hour or minute, or a colon, from per-digit images. Width and height use
   * separate horizontal and vertical scale factors. Hours use the 24-hour value and the "digit"
   * frames; minutes use the "subdigit" frames, which fall back to the main digits when the face
   * has none.
   */
  private void drawDigit(Canvas canvas, DigitInfo digitInfo)
  {
    if ((digitInfo == null) || (isItemActive(digitInfo)))
    {
      float scaleX = screenWidth * 1.0F / designWidth;
      float scaleY = screenHeight * 1.0F / designHeight;
      int digitWidth = (int)(digitInfo.getWidthValue() * scaleX);
      int digitHeight = (int)(digitInfo.getHeightValue() * scaleY);
      // Frames load only once per face, because loadDigitFrames returns early when slot 0 is
      // filled; applyFace empties both arrays.
      digitDrawables = loadDigitFrames("digit", digitWidth, digitHeight, digitDrawables);
      subDigitDrawables = loadDigitFrames("subdigit", digitWidth, digitHeight, subDigitDrawables);
      if (subDigitDrawables[0] == null)
        subDigitDrawables = digitDrawables;
      canvas.save();
      String faceDir = FaceResources.getFaceDir(config.getFaceId());
      if (!TextUtils.isEmpty(faceDir))
      {
        int x = (int)(scaleX * digitInfo.getX());
        int y = (int)(scaleY * digitInfo.getY());
        if ("hour".equals(digitInfo.getRotation()))
        {
          int value = (int)hour % 24;
          int tens = value / 10;
          int units = value % 10;
          // The tens digit is skipped when it is zero unless a leading zero is requested: hour 9
          // draws only "9" at x, while with a leading zero it draws "0" and then "9" one digit
          // width to the right.
          if (((tens != 0) || (digitInfo.isLeadZero())) && (digitDrawables[tens] != null))
          {
            digitDrawables[tens].setBounds(x, y, x + digitWidth, y + digitHeight);
            digitDrawables[tens].draw(canvas);
            x += digitWidth;
          }
          if (digitDrawables[units] != null)
          {
            digitDrawables[units].setBounds(x, y, digitWidth + x, digitHeight + y);
            digitDrawables[units].draw(canvas);
          }
        }
        else if ("colon".equals(digitInfo.getRotation()))
        {
          // The colon image is cached in a field on first use and kept until the caches are
          // cleared.
          if (colonDrawable == null)
            colonDrawable = FaceResources.loadScaledDrawable(faceDir, digitInfo.getHash(), digitWidth, digitHeight, digitInfo.isZoom());
          if (colonDrawable != null)
          {
            colonDrawable.setBounds(x, y, digitWidth + x, digitHeight + y);
            colonDrawable.draw(canvas);
          }
        }
        else if ("minute".equals(digitInfo.getRotation()))
        {
          int value = (int)minute;
          int tens = value / 10;
          int units = value % 10;
          if (((tens != 0) || (digitInfo.isLeadZero())) && (subDigitDrawables[tens] != null))
          {
            subDigitDrawables[tens].setBounds(x, y, x + digitWidth, y + digitHeight);
            subDigitDrawables[tens].draw(canvas);
            x += digitWidth;
          }
          if (subDigitDrawables[units] != null)
          {
            subDigitDrawables[units].setBounds(x, y, digitWidth + x, digitHeight + y);
            subDigitDrawables[units].draw(canvas);
          }
        }
      }
      canvas.restore();
    }
  }

  /**
   * Draws one tile of a sprite sheet chosen by a script. The box is centred on the screen and
   * offset by the element's scaled x and y. For drawType 2 the alignment code then shifts it by
   * half a box. The script value is a 1-based frame and the grid text is "<columns>x<rows>": value
   * "3" with grid "4x2" picks index 2, which is column 2 of row 0. An empty grid or a non-numeric
   * value makes parseInt throw; the exception is caught and nothing is drawn.
   */
  private void drawConditionalImage(Canvas canvas, ImageCondInfo condInfo)
  {
    if (((condInfo == null) || (isItemActive(condInfo))) && (condInfo != null))
    {
      canvas.save();
      int centerX = screenWidth / 2;
      int centerY = screenWidth / 2;
      float scale = (float)screenWidth / designWidth;
      int width = (int)(condInfo.getWidthValue() * scale);
      int height = (int)(condInfo.getHeightValue() * scale);
      int left = (int)(centerX - width / 2 + condInfo.getX() * scale);
      int top = (int)(centerY - height / 2 + condInfo.getY() * scale);
      if (condInfo.getDrawType() == 2)
      {
        if (condInfo.getAlignment() == 1)
        {
          // Alignments 1 and 7 move the box vertically by half its width, not half its height.
          top -= width / 2;
        }
        else if (condInfo.getAlignment() == 2)
        {
          left += width / 2;
          top -= height / 2;
        }
        else if (condInfo.getAlignment() == 0)
        {
          left -= width / 2;
          top -= height / 2;
        }
        else if (condInfo.getAlignment() == 7)
        {
          top += width / 2;
        }
        else if (condInfo.getAlignment() == 6)
        {
          left -= width / 2;
          top += height / 2;
        }
        else if (condInfo.getAlignment() == 8)
        {
          left += width / 2;
          top += height / 2;
        }
        else if (condInfo.getAlignment() == 3)
        {
          left -= width / 2;
        }
        else if (condInfo.getAlignment() == 5)
        {
          left += width / 2;
        }
      }
      String condValue = condInfo.getCondValue();
      String frameValue = "";
      if (!TextUtils.isEmpty(condValue))
        frameValue = ScriptEvaluator.evaluate(service.getContext(), condValue.toLowerCase());
      // grid is given as "<columns>x<rows>"
      String grid = condInfo.getCondGrid();
      String rows = "";
      String columns;
      if (!TextUtils.isEmpty(grid))
      {
        String[] gridParts = grid.toLowerCase().split("x");
        columns = gridParts[0];
        rows = gridParts[1];
      }
      else
      {
        columns = "";
      }
      try
      {
        Drawable drawable = cropTile(canvas, Integer.parseInt(frameValue) - 1, condInfo.getHash(), Integer.parseInt(columns), Integer.parseInt(rows));
        String opacity = condInfo.getOpacity();
        if (drawable != null)
        {
          if (isNumeric(opacity))
            drawable.setAlpha(Integer.valueOf(opacity).intValue() * 255 / 100);
          canvas.save();
          // drawType 2 damps the gyro offset to 0.625 of its value, matching drawPlacedDrawable;
          // the rotation then pivots on the centre of the shifted box.
          int drawX = (int)((condInfo.getDrawType() == 2 ? condInfo.getGyro() * AppContext.getInstance().getGyroX() * 0.625F : condInfo.getGyro() * AppContext.getInstance().getGyroX()) + left);
          int drawY = (int)(top - (condInfo.getDrawType() == 2 ? condInfo.getGyro() * AppContext.getInstance().getGyroY() * 0.625F : condInfo.getGyro() * AppContext.getInstance().getGyroY()));
          canvas.rotate(condInfo.getRotationValue(), width / 2 + drawX, height / 2 + drawY);
          setHitRect(condInfo, drawX, drawY, width, height, canvas);
          drawable.setBounds(drawX, drawY, drawX + width, drawY + height);
          drawable.draw(canvas);
          canvas.restore();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      canvas.restore();
    }
  }

  /**
   * Chooses a painter from the rotation string. Second, week, month, day and battery tokens go to
   * drawDateItem. "layer", "level" and "0" go to drawLayerItem. Minute tokens draw a minute hand
   * and hour tokens an hour hand, both pivoting on the screen centre. "light" draws the unrotated
   * face image and "dark" draws nothing. Every other value, numeric or script-based, goes to
   * drawRotatableImage.
   */
  private void drawImage(Canvas canvas, ImageInfo imageInfo)
  {
    Logger.e(" ------onDrawImage---- info=" + imageInfo.getDisplay());
    if ((imageInfo == null) || (isItemActive(imageInfo)))
    {
      Logger.e(" ------onDrawImage---- draw");
      canvas.save();
      int centerX = screenWidth / 2;
      int centerY = screenWidth / 2;
      float scale = (float)screenWidth / designWidth;
      int width = (int)(imageInfo.getWidthValue() * scale);
      int height = (int)(imageInfo.getHeightValue() * scale);
      String faceDir = FaceResources.getFaceDir(config.getFaceId());
      if (!TextUtils.isEmpty(faceDir))
      {
        int left = 0;
        int top = 0;
        // Only drawType 2 gets a top-left corner here; for the other types left and top stay 0 and
        // the callees work out their own position.
        if (imageInfo.getDrawType() == 2)
        {
          int[] position = adjustForAlignment(imageInfo, new int[] { (int)(centerX - width / 2 + imageInfo.getX() * scale), (int)(centerY - height / 2 + imageInfo.getY() * scale) }, width, height);
          left = position[0];
          top = position[1];
        }
        if (("#DWFS#".equals(imageInfo.getRotation())) || ("second".equals(imageInfo.getRotation())) || ("week".equals(imageInfo.getRotation())) || ("month".equals(imageInfo.getRotation())) || ("day".equals(imageInfo.getRotation())) || (TextUtils.equals("battery", imageInfo.getRotation())))
        {
          drawDateItem(canvas, imageInfo, left, top, width, height, scale, faceDir);
        }
        else if ((TextUtils.equals("layer", imageInfo.getRotation())) || (TextUtils.equals("level", imageInfo.getRotation())) || ("0".equals(imageInfo.getRotation())))
        {
          drawLayerItem(canvas, imageInfo, left, top, width, height, centerX, centerY, scale, faceDir);
        }
        else if (("#DWFM#".equals(imageInfo.getRotation())) || ("minute".equals(imageInfo.getRotation())) || ("#DWFMS#".equals(imageInfo.getRotation())))
        {
          // Hand images load at full screen size once and stay in their fields until applyFace or
          // an ambient change clears them.
          if (minuteHand == null)
            minuteHand = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), screenWidth, screenHeight, imageInfo.isZoom());
          drawPlacedDrawable(canvas, centerX, centerY, width, height, true, minuteHand, getHandAngle(1, imageInfo), imageInfo.getAlignment(), imageInfo);
        }
        else if (("#DWFK#".equals(imageInfo.getRotation())) || ("hour".equals(imageInfo.getRotation())) || ("#DWFKS#".equals(imageInfo.getRotation())) || ("#DhoT#".equals(imageInfo.getRotation())))
        {
          if (hourHand == null)
            hourHand = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), screenWidth, screenHeight, imageInfo.isZoom());
          drawPlacedDrawable(canvas, centerX, centerY, width, height, true, hourHand, getHandAngle(0, imageInfo), imageInfo.getAlignment(), imageInfo);
        }
        else if ("light".equals(imageInfo.getRotation()))
        {
          if (faceDrawable == null)
            faceDrawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), screenWidth, screenHeight, imageInfo.isZoom());
          drawDrawable(canvas, centerX, centerY, width, height, true, faceDrawable, getHandAngle(-1, imageInfo), imageInfo);
        }
        else if (!"dark".equals(imageInfo.getRotation()))
        {
          drawRotatableImage(canvas, imageInfo, left, top, width, height, scale, faceDir);
        }
        canvas.restore();
      }
    }
  }

  /**
   * Draws the date and battery dials and the second hand, each pivoting on the element's centre.
   * For non-Facer elements x and y are the top-left corner, so half the size is added first: x 100
   * and width 40 at scale 1.5 give (20 + 100) × 1.5 = 180. Facer elements already give their
   * centre.
   */
  private void drawDateItem(Canvas canvas, ImageInfo imageInfo, int x, int y, int width, int height, float scale, String faceDir)
  {
    int halfWidth = 0;
    int halfHeight = 0;
    if (!imageInfo.isFacer())
    {
      halfWidth = imageInfo.getWidthValue() / 2;
      halfHeight = imageInfo.getHeightValue() / 2;
    }
    int centerX = (int)((halfWidth + imageInfo.getX()) * scale);
    int centerY = (int)((halfHeight + imageInfo.getY()) * scale);
    // The second hand is handled in the else branch; every other token picks a cached drawable and
    // the matching hand type for getHandAngle (4 week, 3 month, 5 day, 6 battery).
    if ((!"#DWFS#".equals(imageInfo.getRotation())) && (!"second".equals(imageInfo.getRotation())))
    {
      if ("week".equals(imageInfo.getRotation()))
      {
        if (weekDrawable == null)
          weekDrawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), width, height, imageInfo.isZoom());
        drawDrawable(canvas, centerX, centerY, width, height, true, weekDrawable, getHandAngle(4, imageInfo), imageInfo);
      }
      else if ("month".equals(imageInfo.getRotation()))
      {
        if (monthDrawable == null)
          monthDrawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), width, height, imageInfo.isZoom());
        drawDrawable(canvas, centerX, centerY, width, height, true, monthDrawable, getHandAngle(3, imageInfo), imageInfo);
      }
      else if ("day".equals(imageInfo.getRotation()))
      {
        if (dayDrawable == null)
          dayDrawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), width, height, imageInfo.isZoom());
        drawDrawable(canvas, centerX, centerY, width, height, true, dayDrawable, getHandAngle(5, imageInfo), imageInfo);
      }
      else if (TextUtils.equals("battery", imageInfo.getRotation()))
      {
        if (batteryDrawable == null)
          batteryDrawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), width, height, imageInfo.isZoom());
        drawDrawable(canvas, centerX, centerY, width, height, true, batteryDrawable, getHandAngle(6, imageInfo), imageInfo);
      }
    }
    else
    {
      if (secondHand == null)
        secondHand = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), width, height, imageInfo.isZoom());
      if (secondHandEnabled)
        drawPlacedDrawable(canvas, centerX, centerY, width, height, true, secondHand, getHandAngle(2, imageInfo), imageInfo.getAlignment(), imageInfo);
    }
  }

  /**
   * Draws a fixed layer or a battery-level image. Unless drawType is 2, the pivot comes from
   * computeImagePosition. The image source is chosen in order: the element's current entry from
   * its picture list, then the name a picker script returns, then the element's own image cached
   * by id. Opacity passes through resolveOpacity, and the −1 hand type means the image is not
   * rotated by time.
   */
  private void drawLayerItem(Canvas canvas, ImageInfo imageInfo, int x, int y, int width, int height, int centerX, int centerY, float scale, String faceDir)
  {
    if (imageInfo.getDrawType() != 2)
    {
      int[] position = computeImagePosition(imageInfo, width, height, centerX, centerY, scale);
      x = position[0];
      y = position[1];
    }
    if ((!TextUtils.equals("layer", imageInfo.getRotation())) && (!"0".equals(imageInfo.getRotation())))
    {
      // Level images are drawn only when the face defines at least one battery complication;
      // otherwise a "level" element draws nothing.
      if ((TextUtils.equals("level", imageInfo.getRotation())) && (config.getComplications().size() > 0))
      {
        levelDrawable = loadLevelDrawable(faceDir, width, height);
        drawDrawable(canvas, x, y, width, height, true, levelDrawable, getHandAngle(-1, imageInfo), imageInfo);
      }
    }
    else
    {
      Drawable drawable = null;
      if ((imageInfo.getPicList() != null) && (imageInfo.getPicList().size() > 0))
      {
        String picName = imageInfo.getCurrentPic();
        if (!TextUtils.isEmpty(picName))
        {
          drawable = (Drawable)namedDrawableCache.get(picName);
          if (drawable == null)
          {
            drawable = FaceResources.loadScaledDrawable(faceDir, picName, screenWidth, screenHeight, imageInfo.isZoom());
            if (drawable != null)
              namedDrawableCache.put(picName, drawable);
          }
        }
      }
      else if (!TextUtils.isEmpty(imageInfo.getImgPicker()))
      {
        String picName = ScriptEvaluator.evaluate(service.getContext(), imageInfo.getImgPicker());
        if (!TextUtils.isEmpty(picName))
        {
          drawable = (Drawable)namedDrawableCache.get(picName);
          if (drawable == null)
          {
            drawable = FaceResources.loadScaledDrawable(faceDir, picName, screenWidth, screenHeight, imageInfo.isZoom());
            if (drawable != null)
              namedDrawableCache.put(picName, drawable);
          }
        }
      }
      else
      {
        drawable = (Drawable)drawableCache.get(imageInfo.getId());
        if (drawable == null)
        {
          drawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), screenWidth, screenHeight, imageInfo.isZoom());
          if (drawable != null)
            drawableCache.put(imageInfo.getId(), drawable);
        }
      }
      String opacity = resolveOpacity(imageInfo.getOpacity());
      // Alpha is set on the cached drawable itself, so it persists into later frames until the
      // next setAlpha.
      if ((drawable != null) && (isNumeric(opacity)))
        drawable.setAlpha(Integer.valueOf(opacity).intValue() * 255 / 100);
      drawDrawable(canvas, x, y, width, height, true, drawable, getHandAngle(-1, imageInfo), imageInfo);
    }
  }

  /**
   * Draws a circle, rectangle, triangle or seconds arc with the element's colour, percent opacity
   * and stroke or fill style, then records a hit box. For drawType 2 the position comes from
   * computeShapeOrigin and rotation pivots on the box centre. Otherwise the scaled x and y serve
   * as both the position and the pivot. Circles and triangles treat the position as their centre;
   * rectangles and arcs treat it as their top-left corner.
   */
  private void drawShape(Canvas canvas, ShapeInfo shapeInfo)
  {
    if ((shapeInfo == null) || (isItemActive(shapeInfo)))
    {
      float degrees = shapeInfo.getRotationValue();
      float scale = (float)screenWidth / designWidth;
      float x = shapeInfo.getX() * scale;
      float y = shapeInfo.getY() * scale;
      canvas.save();
      if (shapeInfo.getDrawType() == 2)
      {
        float width = shapeInfo.getWidthValue() * scale;
        float height = shapeInfo.getHeightValue() * scale;
        int centerX = screenWidth / 2;
        int centerY = screenWidth / 2;
        float originX;
        float originY;
        if (shapeInfo.getShapeType() == 0)
        {
          originX = centerX + shapeInfo.getX() * scale;
          originY = centerY + shapeInfo.getY() * scale;
        }
        else
        {
          originX = centerX - width / 2.0F + shapeInfo.getX() * scale;
          originY = centerY - height / 2.0F + shapeInfo.getY() * scale;
        }
        float[] origin = computeShapeOrigin(shapeInfo, originX, originY, width, height, scale, centerX, centerY);
        x = origin[0];
        y = origin[1];
        canvas.rotate(degrees, width / 2.0F + x, height / 2.0F + y);
      }
      else
      {
        canvas.rotate(degrees, x, y);
      }
      Paint paint = new Paint();
      paint.setColor(Color.parseColor(shapeInfo.getColor()));
      String opacity = resolveOpacity(shapeInfo.getOpacity());
      if (isNumeric(opacity))
        paint.setAlpha(Integer.parseInt(opacity) * 255 / 100);
      paint.setStrokeWidth(shapeInfo.getStrokeSize());
      // A shape option of 1 draws only the outline; any other value fills the shape.
      paint.setStyle(shapeInfo.getShapeOpt() == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
      paint.setAntiAlias(true);
      float left = x + (shapeInfo.getDrawType() == 2 ? shapeInfo.getGyro() * AppContext.getInstance().getGyroX() * 0.625F : shapeInfo.getGyro() * AppContext.getInstance().getGyroX());
      float top = y - (shapeInfo.getDrawType() == 2 ? shapeInfo.getGyro() * AppContext.getInstance().getGyroY() * 0.625F : shapeInfo.getGyro() * AppContext.getInstance().getGyroY());
      float hitWidth = 0.0F;
      float hitHeight = 0.0F;
      // Shape type 2 draws nothing and leaves a zero-sized hit box, and types outside 0–5 do the
      // same.
      switch (shapeInfo.getShapeType())
      {
      case 0:
        hitHeight = shapeInfo.getRadiusValue() * scale * 2.0F;
        canvas.drawCircle(left, top, shapeInfo.getRadiusValue() * scale, paint);
        // After drawing, left and top move from the centre to the top-left of the circle's
        // bounding square, so the hit box covers a square of 2r on a side.
        left -= shapeInfo.getRadiusValue() * scale;
        top -= shapeInfo.getRadiusValue() * scale;
        hitWidth = hitHeight;
        break;
      case 1:
        hitWidth = shapeInfo.getWidthValue() * scale;
        hitHeight = scale * shapeInfo.getHeightValue();
        canvas.drawRect(left, top, left + hitWidth, top + hitHeight, paint);
        break;
      case 2:
        hitWidth = 0.0F;
        break;
      case 3:
        hitWidth = shapeInfo.getWidthValue() * scale;
        hitHeight = shapeInfo.getHeightValue() * scale;
        canvas.drawRect(left, top, left + shapeInfo.getWidthValue() * scale, top + shapeInfo.getHeightValue() * scale, paint);
        break;
      // Equilateral triangle centred on (left, top): the top edge sits r/2 above the centre and
      // spans ±√3·r/2, and the apex sits r below. With r 20 the half-width is 17.32, the top edge
      // lies at top − 10 and the apex at top + 20.
      case 4:
      {
        // triangle pointing down, inscribed in a circle of the given radius
        float radius = shapeInfo.getRadiusValue() * scale;
        hitHeight = 2.0F * radius;
        Path path = new Path();
        path.reset();
        float startX = left - (float)(Math.sqrt(3.0D) * radius / 2.0D);
        float startY = top - radius / 2.0F;
        path.moveTo(startX, startY);
        path.lineTo((float)(Math.sqrt(3.0D) * radius / 2.0D) + left, startY);
        path.lineTo(left, radius + top);
        path.close();
        canvas.drawPath(path, paint);
        hitWidth = hitHeight;
        break;
      }
      // Canvas.drawArc with float bounds exists only from API 21, so older devices draw nothing.
      // The sweep grows with the second including milliseconds: a maximum of 360 gives 6 degrees
      // per second, so 15.5 s sweeps 93 degrees.
      case 5:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
          hitWidth = shapeInfo.getWidthValue() * scale;
          hitHeight = shapeInfo.getHeightValue() * scale;
          calendar.setTimeInMillis(System.currentTimeMillis());
          float degreesPerSecond = shapeInfo.getMaxDegrees() / 60.0F;
          float sweep = (float)((System.currentTimeMillis() % 1000.0D / 1000.0D + calendar.get(Calendar.SECOND)) * degreesPerSecond);
          canvas.drawArc(left, top, left + shapeInfo.getWidthValue() * scale, top + shapeInfo.getHeightValue() * scale, shapeInfo.getStartDegrees(), sweep, shapeInfo.isUseCenter(), paint);
        }
        break;
      default:
        break;
      }
      setHitRect(shapeInfo, (int)left, (int)top, (int)hitWidth, (int)hitHeight, canvas);
      canvas.restore();
    }
  }

  /**
   * Draws one text element when it has text and is active in the current mode. For drawType 2 the
   * raw text is centred on the screen, offset by its scaled x and y, and shifted by the alignment
   * code. Otherwise the text is expanded through DateTextFormatter using the element's date
   * format, and x and y give the baseline start. In both cases the text rotates about its anchor
   * and the gyro offset is added before the hit box is recorded.
   */
  private void drawText(Canvas canvas, FaceText faceText)
  {
    if ((faceText != null) && (!TextUtils.isEmpty(faceText.getText())) && (isItemActive(faceText)))
    {
      canvas.save();
      float scale = (float)screenWidth / designWidth;
      Paint paint = createTextPaint(faceText, scale);
      String text;
      float x;
      float textWidth;
      float textHeight;
      float y;
      if (faceText.getDrawType() == 2)
      {
        paint.setTextSize(faceText.getFontSizeInt() * scale);
        text = faceText.getText();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textWidth = paint.measureText(text);
        // Ascent is negative in FontMetrics, so descent − ascent is the full line height; adding
        // half of it to centreY puts the baseline roughly half a line below the centre.
        textHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int centerX = screenWidth / 2;
        int centerY = screenWidth / 2;
        x = faceText.getX() * scale + (centerX - textWidth / 2.0F);
        y = centerY + textHeight / 2.0F + faceText.getY() * scale;
        if (faceText.getAlignment() == 1)
        {
          y -= textWidth / 2.0F;
        }
        else if (faceText.getAlignment() == 2)
        {
          x += textWidth / 2.0F;
          y -= textHeight / 2.0F;
        }
        else if (faceText.getAlignment() == 0)
        {
          x -= textWidth / 2.0F;
          y -= textHeight / 2.0F;
        }
        else if (faceText.getAlignment() == 7)
        {
          y += textWidth / 2.0F;
        }
        else if (faceText.getAlignment() == 6)
        {
          x -= textWidth / 2.0F;
          y += textHeight / 2.0F;
        }
        else if (faceText.getAlignment() == 8)
        {
          x += textWidth / 2.0F;
          y += textHeight / 2.0F;
        }
        else if (faceText.getAlignment() == 3)
        {
          x -= textWidth / 2.0F;
        }
        else if (faceText.getAlignment() == 5)
        {
          x += textWidth / 2.0F;
        }
      }
      else
      {
        text = DateTextFormatter.formatText(service.getContext(), faceText.getText(), faceText.getDateFormat());
        // Only a single-word result goes through resolveText; text containing a space is drawn as
        // formatted.
        if ((!TextUtils.isEmpty(text)) && (!text.contains(" ")))
          text = faceText.resolveText(text);
        x = faceText.getX() * scale;
        y = faceText.getY() * scale;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textWidth = paint.measureText(text);
        textHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Alignment 1 centres the text on x, 2 right-aligns it, and any other code leaves x as the
        // left end.
        if (faceText.getAlignment() == 1)
          x -= textWidth / 2.0F;
        else if (faceText.getAlignment() == 2)
          x -= textWidth;
        else if (faceText.getAlignment() == 0) {}
      }
      canvas.rotate(faceText.getRotationValue(), x, y);
      float drawX = x + (faceText.getDrawType() == 2 ? faceText.getGyro() * AppContext.getInstance().getGyroX() * 0.625F : faceText.getGyro() * AppContext.getInstance().getGyroX());
      float drawY = y - (faceText.getDrawType() == 2 ? faceText.getGyro() * AppContext.getInstance().getGyroY() * 0.625F : faceText.getGyro() * AppContext.getInstance().getGyroY());
      // The hit box starts one scaled line height above the baseline and is 1.5 scaled line
      // heights tall, so it covers descenders as well.
      setHitRect(faceText, (int)drawX, (int)(drawY - textHeight * scale), (int)textWidth, (int)(textHeight * scale * 3.0F / 2.0F), canvas);
      canvas.drawText(text, drawX, drawY, paint);
      canvas.restore();
    }
  }

  /**
   * Allocates the element's Rect on first use and updates it in place afterwards, so each frame
   * creates no new Rect; a null element is ignored.
   */
  private void setHitRect(BaseInfo item, int x, int y, int width, int height, Canvas canvas)
  {
    if (item != null)
    {
      if (item.getBounds() == null)
      {
        item.setBounds(new Rect(x, y, x + width, y + height));
        return;
      }
      item.getBounds().set(x, y, x + width, y + height);
    }
  }

  /**
   * Display mode 1 shows an element only outside ambient and mode 2 only in ambient; other modes
   * show in both. Outside ambient an element also waits its delay after ambient ends: with a 500
   * ms delay and ambient ending at T, it appears once calendar time reaches T + 500. calendar
   * holds the time set by the last updateTime.
   */
  private boolean isItemActive(BaseInfo item)
  {
    return ((item.getDisplay() != 1) || (!ambient)) && ((item.getDisplay() != 2) || (ambient)) && ((ambient) || (calendar.getTimeInMillis() - exitAmbientTime >= item.getDelayTime()));
  }

  /**
   * Computes a shape's drawType-2 origin: circles anchor at the screen centre plus offset, and
   * other shapes at the top-left of a box centred there. The alignment code then shifts the result
   * the same way adjustForAlignment does, using float halves. Codes 4, and any not listed, leave
   * the origin unchanged.
   */
  private float[] computeShapeOrigin(ShapeInfo shapeInfo, float originX, float originY, float width, float height, float scale, int centerX, int centerY)
  {
    float[] origin = new float[2];
    float x;
    float y;
    if (shapeInfo.getShapeType() == 0)
    {
      x = shapeInfo.getX() * scale + centerX;
      y = centerY + shapeInfo.getY() * scale;
    }
    else
    {
      x = shapeInfo.getX() * scale + (centerX - width / 2.0F);
      y = centerY - height / 2.0F + shapeInfo.getY() * scale;
    }
    if (shapeInfo.getAlignment() == 1)
    {
      y -= width / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 2)
    {
      x += width / 2.0F;
      y -= height / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 0)
    {
      x -= width / 2.0F;
      y -= height / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 7)
    {
      y += width / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 6)
    {
      x -= width / 2.0F;
      y += height / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 8)
    {
      x += width / 2.0F;
      y += height / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 3)
    {
      x -= width / 2.0F;
    }
    else if (shapeInfo.getAlignment() == 5)
    {
      x += width / 2.0F;
    }
    origin[0] = x;
    origin[1] = y;
    return origin;
  }

  /**
   * Shifts a top-left corner by half the box according to the alignment code and returns the same
   * array it was given, modified in place. Codes 1 and 7 move only y, by half the width; 3 and 5
   * move only x; 0, 2, 6 and 8 move both. A null item or an array whose length is not 2 comes back
   * unchanged.
   */
  private int[] adjustForAlignment(BaseInfo item, int[] position, int width, int height)
  {
    if ((item != null) && (position.length == 2))
    {
      if (item.getAlignment() == 1)
      {
        position[1] -= width / 2;
      }
      else if (item.getAlignment() == 2)
      {
        position[0] += width / 2;
        position[1] -= height / 2;
      }
      else if (item.getAlignment() == 0)
      {
        position[0] -= width / 2;
        position[1] -= height / 2;
      }
      else if (item.getAlignment() == 7)
      {
        position[1] += width / 2;
      }
      else if (item.getAlignment() == 6)
      {
        position[0] -= width / 2;
        position[1] += height / 2;
      }
      else if (item.getAlignment() == 8)
      {
        position[0] += width / 2;
        position[1] += height / 2;
      }
      else if (item.getAlignment() == 3)
      {
        position[0] -= width / 2;
      }
      else if (item.getAlignment() == 5)
      {
        position[0] += width / 2;
      }
    }
    return position;
  }

  /**
   * Gives the pivot for non-drawType-2 layers, which drawDrawable then centres the image on. A
   * nonzero x or y becomes the scaled centre of the element's box (x 40 and width 60 at scale 1
   * give 70); a zero keeps the screen centre passed in. Alignment 4 uses the scaled x and y
   * directly, 1 uses the scaled x directly, and 3 adds half the width to x. A null element returns
   * null.
   */
  private int[] computeImagePosition(ImageInfo imageInfo, int width, int height, int x, int y, float scale)
  {
    if (imageInfo != null)
    {
      int centeredX = (int)((imageInfo.getX() + imageInfo.getWidthValue() / 2) * scale);
      int centeredY = (int)((imageInfo.getY() + imageInfo.getHeightValue() / 2) * scale);
      if (imageInfo.getX() != 0)
        x = centeredX;
      if (imageInfo.getY() != 0)
        y = centeredY;
      if (imageInfo.getAlignment() == 4)
      {
        x = (int)(imageInfo.getX() * scale);
        y = (int)(imageInfo.getY() * scale);
      }
      else if (imageInfo.getAlignment() == 1)
      {
        x = (int)(imageInfo.getX() * scale);
      }
      else if (imageInfo.getAlignment() == 3)
      {
        x = (int)(imageInfo.getX() * scale) + width / 2;
        y = (int)(imageInfo.getY() * scale);
      }
      return new int[] { x, y };
    }
    return null;
  }

  /**
   * Loads "<prefix>0.png" to "<prefix>9.png" from the face directory into the given array, but
   * only when slot 0 is empty. A face with no zero image therefore retries the whole set on every
   * call.
   */
  private Drawable[] loadDigitFrames(String prefix, int width, int height, Drawable[] frames)
  {
    if (frames[0] == null)
    {
      String faceDir = FaceResources.getFaceDir(config.getFaceId());
      for (int i = 0; i < frames.length; i++)
        frames[i] = FaceResources.loadDrawable(faceDir, prefix + i + ".png", width, height);
    }
    return frames;
  }

  /**
   * Returns the smallest element interval, capped at 1000 ms: intervals 500 and 2000 give 500. An
   * element with interval 0 yields 0, which makes onTick repost with no delay.
   */
  private long getMinRefreshInterval(WatchFaceData faceData)
  {
    long interval = 1000L;
    if (faceData != null)
    {
      int count = faceData.getElements().size();
      for (int i = 0; i < count; i++)
      {
        BaseInfo element = (BaseInfo)faceData.getElements().get(i);
        interval = element.getInterval() > interval ? interval : element.getInterval();
      }
    }
    return interval;
  }

  /**
   * Draws any image whose rotation is a number or a script, unless its resolved opacity is exactly
   * "0". Without drawType 2 the pivot is the scaled x and y, moved to the box centre for alignment
   * 0, and drawPlacedDrawable then places the box by alignment. The picture source follows the
   * same order as drawLayerItem: picture list, then picker script, then the element's own image by
   * id.
   */
  private void drawRotatableImage(Canvas canvas, ImageInfo imageInfo, int x, int y, int width, int height, float scale, String faceDir)
  {
    if (!TextUtils.equals(resolveOpacity(imageInfo.getOpacity()), "0"))
    {
      if (imageInfo.getDrawType() != 2)
      {
        x = (int)(imageInfo.getX() * scale);
        y = (int)(imageInfo.getY() * scale);
        switch (imageInfo.getAlignment())
        {
        case 0:
          x = (int)(x + imageInfo.getWidthValue() * scale / 2.0F);
          y = (int)(y + imageInfo.getHeightValue() * scale / 2.0F);
          break;
        default:
          break;
        }
      }
      Drawable drawable = null;
      if ((imageInfo.getPicList() != null) && (imageInfo.getPicList().size() > 0))
      {
        String picName = imageInfo.getCurrentPic();
        if (!TextUtils.isEmpty(picName))
        {
          drawable = (Drawable)namedDrawableCache.get(picName);
          if (drawable == null)
          {
            drawable = FaceResources.loadScaledDrawable(faceDir, picName, screenWidth, screenHeight, imageInfo.isZoom());
            if (drawable != null)
              namedDrawableCache.put(picName, drawable);
          }
        }
      }
      else if (!TextUtils.isEmpty(imageInfo.getImgPicker()))
      {
        String picName = ScriptEvaluator.evaluate(service.getContext(), imageInfo.getImgPicker());
        if (!TextUtils.isEmpty(picName))
        {
          drawable = (Drawable)namedDrawableCache.get(picName);
          if (drawable == null)
          {
            drawable = FaceResources.loadScaledDrawable(faceDir, picName, screenWidth, screenHeight, imageInfo.isZoom());
            if (drawable != null)
              namedDrawableCache.put(picName, drawable);
          }
        }
      }
      else
      {
        drawable = (Drawable)drawableCache.get(imageInfo.getId());
        if (drawable == null)
        {
          drawable = FaceResources.loadScaledDrawable(faceDir, imageInfo.getHash(), screenWidth, screenHeight, imageInfo.isZoom());
          if (drawable != null)
            drawableCache.put(imageInfo.getId(), drawable);
        }
      }
      String opacity = resolveOpacity(imageInfo.getOpacity());
      if ((drawable != null) && (isNumeric(opacity)))
        drawable.setAlpha(Integer.valueOf(opacity).intValue() * 255 / 100);
      // A plain number in the rotation text is used as fixed degrees; anything else goes through
      // getHandAngle type 7, which runs the script.
      if (isDecimal(imageInfo.getRotation()))
        drawPlacedDrawable(canvas, x, y, width, height, true, drawable, Float.parseFloat(imageInfo.getRotation()), imageInfo.getAlignment(), imageInfo);
      else
        drawPlacedDrawable(canvas, x, y, width, height, true, drawable, getHandAngle(7, imageInfo), imageInfo.getAlignment(), imageInfo);
    }
  }

  /**
   * Maps an element's action code to a HealthSyncUtil launcher: codes 3 and 6–9 open the timezone
   * screen with arguments 999 and 1–4, and 0 or unknown codes do nothing.
   */
  private void runAction(BaseInfo item)
  {
    if (item != null)
    {
      switch (item.getAction())
      {
      case 1:
        HealthSyncUtil.openStepFitness(service);
        break;
      case 2:
        HealthSyncUtil.openHeartRateFitness(service);
        break;
      case 3:
        HealthSyncUtil.openTimezoneActivity(service, 999);
        break;
      case 4:
        HealthSyncUtil.openCalendarActivity(service);
        break;
      case 5:
        HealthSyncUtil.openWeatherActivity(service);
        break;
      case 6:
        HealthSyncUtil.openTimezoneActivity(service, 1);
        break;
      case 7:
        HealthSyncUtil.openTimezoneActivity(service, 2);
        break;
      case 8:
        HealthSyncUtil.openTimezoneActivity(service, 3);
        break;
      case 9:
        HealthSyncUtil.openTimezoneActivity(service, 4);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Turns a rotation template into an expression for ScriptEvaluator. First "#DE#" is expanded,
   * and a "$a=b?x:y" list is scanned: after "$" and spaces are stripped and the text is split on
   * ":", the first part whose characters 0–2 equal characters 4–6 returns its text after "?", so
   * "abc=abc?12" returns "12". Next, "{…}" spans are formatted. Then time tokens become numbers,
   * and the text is formatted once more.
   */
  private String expandTemplate(String template)
  {
    if (!TextUtils.isEmpty(template))
    {
      String text = new String(template);
      if (text.contains("#DE#"))
      {
        text = text.replace("#DE#", DateTextFormatter.formatText(service.getContext(), "#DE#"));
        if ((text.contains("$")) && (text.contains(":")))
        {
          text = text.replace("$", "").replace(" ", "");
          for (String part : text.split(":"))
          {
            // A part shorter than seven characters ends the scan, and any later parts are not
            // examined.
            if (part.length() < 7)
              break;
            if (TextUtils.equals(part.substring(0, 3), part.substring(4, 7)))
            {
              return part.substring(part.indexOf("?") + 1, part.length());
            }
          }
        }
      }
      if ((text.contains("{")) && (text.contains("}")))
        text = DateTextFormatter.formatText(service.getContext(), text);
      // Float.toString produces values like "15.0", so with minute 15 "#DWFM#" becomes "15.0*6"
      // for the script to multiply. "#DWFK#" becomes (hour % 12) × 30 directly, so hour 15 gives
      // "90.0"; "#Dk#" yields hour % 12 + 12.
      String substituted = (text.contains("#DWFM#")) || (text.contains("#DWFS#")) || (text.contains("#DhoT#")) || (text.contains("#DK#")) || (text.contains("#DH#")) || (text.contains("#Dh#")) || (text.contains("#DENUMBER#")) || (text.contains("#Dm#")) || (text.contains("#DmoT#")) || (text.contains("#Ds#")) || (text.contains("#DWFKS#")) || (text.contains("#DWFK#")) || (text.contains("#DWFSS#")) || (text.contains("#Dd#")) || (text.contains("#DWFH#")) || (text.contains("#Dk#"))
          ? text.replace("#DWFM#", String.valueOf(minute) + "*6").replace("#DWFS#", String.valueOf(second) + "*6").replace("#DhoT#", String.valueOf(hour % 12.0F)).replace("#DK#", String.valueOf(hour % 12.0F)).replace("#DH#", String.valueOf(hour)).replace("#Dh#", String.valueOf(hour % 12.0F)).replace("#DENUMBER#", String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1)).replace("#Dm#", String.valueOf(minute)).replace("#DmoT#", String.valueOf(minute) + "*6").replace("#Ds#", String.valueOf(second)).replace("#DWFKS#", String.valueOf(hour % 12.0F * 30.0F)).replace("#DWFK#", String.valueOf(hour % 12.0F * 30.0F)).replace("#DWFSS#", String.valueOf(second) + "*6").replace("#Dd#", String.valueOf(dayOfMonth)).replace("#DWFH#", String.valueOf(hour % 12.0F)).replace("#Dk#", String.valueOf(hour % 12.0F + 12.0F))
          : text;
      template = DateTextFormatter.formatText(service.getContext(), substituted);
    }
    return template;
  }

  /**
   * Turns an opacity field into a percent string. Empty becomes "100" and digits pass through
   * unchanged. Text containing "#WCCI#" becomes "0", which hides the element. Any other text has
   * its tokens replaced, then the first "$…$" condition is resolved. With second 45,
   * "$#Ds#>30?100:0$" becomes "$45>30?100:0$" and then "100".
   */
  private String resolveOpacity(String opacity)
  {
    if (TextUtils.isEmpty(opacity))
    {
      opacity = "100";
    }
    else if (!isNumeric(opacity))
    {
      if (opacity.contains("#WCCI#"))
      {
        opacity = "0";
      }
      else
      {
        String resolved = new String(opacity).replace("#BLN#", DateTextFormatter.formatText(service.getContext(), "#BLN#")).replace("#WCCI#", DateTextFormatter.formatText(service.getContext(), "#WCCI#")).replace("#Ds#", String.valueOf((int)second));
        // resolves one "$a<op>b?x:y$" condition
        Matcher matcher = conditionPattern.matcher(resolved);
        if (matcher.find())
        {
          // Only "=" and ">" are resolved; any other operator leaves the clause in place, so the
          // result fails isNumeric and callers skip setting alpha. For "=" the right operand is
          // used as a regular expression, which for word characters amounts to equality.
          if (matcher.group(3).matches("="))
          {
            if (matcher.group(2).matches(matcher.group(4)))
              resolved = resolved.replace(matcher.group(), matcher.group(5));
            else
              resolved = resolved.replace(matcher.group(), matcher.group(6));
          }
          else if (matcher.group(3).matches(">"))
          {
            // Integer.parseInt throws NumberFormatException when either operand is not an integer,
            // and nothing here catches it.
            if (Integer.parseInt(matcher.group(2)) > Integer.parseInt(matcher.group(4)))
              resolved = resolved.replace(matcher.group(), matcher.group(5));
            else
              resolved = resolved.replace(matcher.group(), matcher.group(6));
          }
        }
        opacity = resolved;
      }
    }
    return opacity;
  }

  /**
   * Empties the face's directory, unpacks the face again, and applies it unless the id is empty or
   * "default". listFiles returns null when the directory does not exist, so nothing is deleted in
   * that case.
   */
  final void resetFace(String faceId)
  {
    String faceDir = FaceResources.getFaceDir(String.valueOf(faceId));
    File[] files = new File(faceDir).listFiles();
    if (files != null)
    {
      for (File file : files)
        file.delete();
    }
    FaceResources.unpackFace(faceId);
    if ((!TextUtils.isEmpty(faceId)) && (!"default".equals(faceId)))
      applyFace(new WatchFaceData(faceId));
  }

  private void scheduleUpdate()
  {
    // Removing any pending message 0 first keeps a single tick chain alive; a new one starts only
    // while canUpdate holds.
    tickHandler.removeMessages(0);
    if (canUpdate())
      tickHandler.sendEmptyMessage(0);
  }

  final boolean canUpdate()
  {
    // True when the surface is visible and c() returns false.
    return (isVisible()) && (!c());
  }

  final void updateTime()
  {
    // Refreshes the shared calendar and copies its fields: Sunday becomes 0 and January becomes 1.
    calendar.setTimeInMillis(System.currentTimeMillis());
    second = calendar.get(Calendar.SECOND);
    minute = calendar.get(Calendar.MINUTE);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    month = (calendar.get(Calendar.MONTH) + 1);
    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    // A missing "level" extra reads as 0.
    batteryLevel = batteryIntent.getIntExtra("level", 0);
  }

  private boolean isOutsideLevelRange()
  {
    return (batteryLevel < lowLevel) || (batteryLevel > highLevel);
  }

  private boolean isDefaultFace()
  {
    // The selected face id lives under "id" in the "watch" preferences; a missing entry counts as
    // the default face.
    String faceId = service.getContext().getSharedPreferences("watch", Context.MODE_PRIVATE).getString("id", "default");
    return (!TextUtils.isEmpty(faceId)) && ("default".equals(faceId));
  }

  private void registerTimeReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.TIME_TICK");
    filter.addAction("android.intent.action.TIME_SET");
    filter.addAction("android.intent.action.TIMEZONE_CHANGED");
    filter.addAction("norratix.face.change");
    filter.addAction("norratix.face.change.data");
    // Passing tickHandler makes the receiver's callbacks run on that handler's thread.
    service.getContext().registerReceiver(timeReceiver, filter, null, tickHandler);
  }

  private void unregisterTimeReceiver()
  {
    if (timeReceiver != null)
      service.getContext().unregisterReceiver(timeReceiver);
  }

  /**
   * Drops the hand, date and level drawables so they reload on the next frame; unlike applyFace it
   * keeps the digit frames and both picture maps.
   */
  private void clearDrawables()
  {
    faceDrawable = null;
    darkDrawable = null;
    hourHand = null;
    minuteHand = null;
    secondHand = null;
    colonDrawable = null;
    monthDrawable = null;
    dayDrawable = null;
    weekDrawable = null;
    batteryDrawable = null;
    levelDrawable = null;
    lowLevel = 0;
    highLevel = 0;
  }

  /**
   * Requires rootView from onCreate. It cancels and drops both the task and the timer so
   * startTicking can build new ones.
   */
  final void stopTicking()
  {
    rootView.setKeepScreenOn(false);
    if (timerTask != null)
    {
      timerTask.cancel();
      timerTask = null;
    }
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }
    tickCount = 0L;
  }

  /**
   * A TimerTask can be scheduled only once, so calling this twice without stopTicking in between
   * throws IllegalStateException; the first run comes one second after the call, then every
   * second.
   */
  final void startTicking()
  {
    rootView.setKeepScreenOn(true);
    if (timer == null)
      timer = new Timer();
    if (timerTask == null)
      timerTask = new SecondTickTask(this);
    timer.schedule(timerTask, 1000L, 1000L);
  }

  /**
   * Returns true at the first element with a nonzero action; a missing config or element list
   * gives false.
   */
  private boolean hasActions()
  {
    if (config != null)
    {
      ArrayList elements = config.getElements();
      if (elements != null)
      {
        int count = elements.size();
        for (int i = 0; i < count; i++)
        {
          BaseInfo element = (BaseInfo)elements.get(i);
          if ((element != null) && (element.getAction() != 0))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Builds the path by plain concatenation, so the directory string must end with a separator; a
   * missing file returns null so the caller can try the assets.
   */
  public Typeface loadFontFile(String faceDir, String fontName)
  {
    if (!TextUtils.isEmpty(fontName))
    {
      String fontPath = FaceResources.getFaceDir(faceDir) + fontName;
      if (new File(fontPath).exists())
        return Typeface.createFromFile(fontPath);
    }
    return null;
  }

  @Override
  public void a(int tapType, int x, int y, long eventTime)
  {
    super.a(tapType, x, y, eventTime);
    switch (tapType)
    {
    case 0:
    case 1:
      break;
    case 2:
      handleTap(x, y);
      break;
    default:
      break;
    }
  }

  @Override
  public void a(Canvas canvas, Rect bounds)
  {
    super.a(canvas, bounds);
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    if (isDefaultFace())
    {
      drawBackground(canvas, bounds);
    }
    else if ((config != null) && (config.getElements() != null))
    {
      int count = config.getElements().size();
      for (int i = 0; i < count; i++)
      {
        BaseInfo element = (BaseInfo)config.getElements().get(i);
        String type = element.getType();
        if (type.equals("image"))
          drawImage(canvas, (ImageInfo)element);
        else if (type.equals("text"))
          drawText(canvas, (FaceText)element);
        else if (type.equals("shape"))
          drawShape(canvas, (ShapeInfo)element);
        else if (type.equals("digit"))
          drawDigit(canvas, (DigitInfo)element);
        else if (type.equals("image_cond"))
          drawConditionalImage(canvas, (ImageCondInfo)element);
      }
    }
  }

  @Override
  public void a(Rect rect)
  {
    super.a(rect);
  }

  @Override
  public void a(Bundle properties)
  {
    super.a(properties);
  }

  @Override
  public void a(WatchFaceStyle style)
  {
    super.a(style);
  }

  public void applyFace(WatchFaceData faceData)
  {
    if (faceData != null)
    {
      faceDrawable = null;
      darkDrawable = null;
      hourHand = null;
      minuteHand = null;
      secondHand = null;
      int i = 0;
      while (i < digitDrawables.length)
      {
        digitDrawables[i] = null;
        subDigitDrawables[i] = null;
        i += 1;
      }
      drawableCache.clear();
      namedDrawableCache.clear();
      colonDrawable = null;
      monthDrawable = null;
      dayDrawable = null;
      weekDrawable = null;
      batteryDrawable = null;
      levelDrawable = null;
      lowLevel = 0;
      highLevel = 0;
      config = faceData;
      tickInterval = getMinRefreshInterval(faceData);
      hasActionItems = hasActions();
    }
  }

  @Override
  public void a(boolean inAmbientMode)
  {
    super.a(inAmbientMode);
    if (!inAmbientMode)
      exitAmbientTime = System.currentTimeMillis();
    this.ambient = inAmbientMode;
    if (!isDefaultFace())
      clearDrawables();
    a();
    scheduleUpdate();
  }

  /**
   * Digits only: "-5", "2.5" and "" all return false; callers treat false as "no usable number".
   */
  public boolean isNumeric(String value)
  {
    return (!TextUtils.isEmpty(value)) && (Pattern.compile("[0-9]*").matcher(value).matches());
  }

  @Override
  public void b()
  {
    super.b();
    a();
  }

  /**
   * Draws the built-in face, shrinking it uniformly about the centre when its intrinsic size
   * exceeds the bounds: a 400×400 face in 320×320 bounds is scaled by 0.8. All hands use the
   * face's intrinsic size as their box, and nothing is drawn while faceDrawable is null.
   */
  protected void drawBackground(Canvas canvas, Rect bounds)
  {
    int width = bounds.width();
    int height = bounds.height();
    int centerX = width / 2;
    int centerY = height / 2;
    if (faceDrawable != null)
    {
      Drawable face = faceDrawable;
      int faceWidth = face.getIntrinsicWidth();
      int faceHeight = face.getIntrinsicHeight();
      int scaled;
      if ((width >= faceWidth) && (height >= faceHeight))
      {
        scaled = 0;
      }
      else
      {
        float scale = Math.min((float)width / faceWidth, (float)height / faceHeight);
        canvas.save();
        canvas.scale(scale, scale, centerX, centerY);
        scaled = 1;
      }
      drawDrawable(canvas, centerX, centerY, faceWidth, faceHeight, true, faceDrawable, getHandAngle(-1, null), null);
      drawDrawable(canvas, centerX, centerY, faceWidth, faceHeight, true, hourHand, getHandAngle(0, null), null);
      drawDrawable(canvas, centerX, centerY, faceWidth, faceHeight, true, minuteHand, getHandAngle(1, null), null);
      drawDrawable(canvas, bounds.centerX(), bounds.centerY(), faceWidth, faceHeight, true, secondHand, getHandAngle(2, null), null);
      if (scaled != 0)
        canvas.restore();
    }
  }

  /**
   * Accepts an optional sign and optional fraction, so "-12.5" passes while "1." and ".5" do not.
   */
  public boolean isDecimal(String value)
  {
    return (!TextUtils.isEmpty(value)) && (Pattern.compile("^[+-]?\\d+(\\.\\d+)?$").matcher(value).matches());
  }

  /**
   * Refreshes the time fields, calls a(), then posts message 0 again after tickInterval;
   * scheduleUpdate clears that message to stop the chain.
   */
  public void onTick()
  {
    updateTime();
    a();
    tickHandler.sendEmptyMessageDelayed(0, tickInterval);
  }

  public void registerFaceReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.norratix.store.stopWachFace");
    // Registered with no handler, so these callbacks arrive on the main thread.
    filter.addAction("com.norratix.store.startWachFace");
    service.getContext().registerReceiver(faceReceiver, filter);
  }

  public void unregisterFaceReceiver()
  {
    if (faceReceiver != null)
      service.getContext().unregisterReceiver(faceReceiver);
  }

  public void registerScreenReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.SCREEN_OFF");
    filter.addAction("android.intent.action.SCREEN_ON");
    filter.addAction("com.norratix.store.screenModeChanged");
    service.getContext().registerReceiver(screenReceiver, filter);
  }

  public void unregisterScreenReceiver()
  {
    if (screenReceiver != null)
      service.getContext().unregisterReceiver(screenReceiver);
  }

  @Override
  public void onCreate(SurfaceHolder holder)
  {
    super.onCreate(holder);
    a(new android.support.wearable.watchface.l(service).a(false).b(true).a());
    if (isDefaultFace())
    {
      Resources resources = service.context.getResources();
      if (faceDrawable == null)
        faceDrawable = resources.getDrawable(R.drawable.face);
      if (hourHand == null)
        hourHand = resources.getDrawable(R.drawable.hour);
      if (minuteHand == null)
        minuteHand = resources.getDrawable(R.drawable.minute);
      if (secondHand == null)
        secondHand = resources.getDrawable(R.drawable.second);
    }
    else
    {
      String faceId = service.context.getSharedPreferences("watch", Context.MODE_PRIVATE).getString("id", "default");
      if ((!TextUtils.isEmpty(faceId)) && (!"default".equals(faceId)))
        applyFace(new WatchFaceData(faceId));
    }
    // Must be assigned before the first draw or tick, since isItemActive, drawShape and updateTime
    // all read calendar.
    calendar = DateTextFormatter.calendar;
    WindowManager wm = (WindowManager)service.context.getSystemService("window");
    screenWidth = wm.getDefaultDisplay().getWidth();
    screenHeight = wm.getDefaultDisplay().getHeight();
    rootView = ((LinearLayout)LayoutInflater.from(service.context).inflate(R.layout.watch_service_layout, null));
    windowManager = ((WindowManager)service.getSystemService("window"));
    // A zero-sized overlay view whose only use here is setKeepScreenOn in startTicking and
    // stopTicking.
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 33620264, PixelFormat.RGBA_8888);
    layoutParams.gravity = 19;
    windowManager.addView(rootView, layoutParams);
    batteryIntent = service.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    registerTimeReceiver();
    registerFaceReceiver();
    registerScreenReceiver();
    AppContext.getInstance().registerGyroListener();
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setColor(service.getResources().getColor(R.color.red));
    outlinePaint.setStrokeWidth(5.0F);
  }

  @Override
  public void onDestroy()
  {
    unregisterTimeReceiver();
    unregisterFaceReceiver();
    unregisterScreenReceiver();
    stopTicking();
    windowManager.removeView(rootView);
    tickHandler.removeMessages(0);
    AppContext.getInstance().unregisterGyroListener();
    super.onDestroy();
  }

  @Override
  public void onVisibilityChanged(boolean visible)
  {
    super.onVisibilityChanged(visible);
    // Visibility changes restart the tick chain or let it stop, because scheduleUpdate posts only
    // when canUpdate holds.
    scheduleUpdate();
  }
}
