/*
 * Static helpers for watch faces: they locate storage directories, unpack face zip archives, turn
 * a face's JSON layout into typed draw elements, load images as drawables, and map compass angles
 * to labelled directions. A face archive named getFaceDir() plus the name and ".zip" is unpacked
 * into the shared face directory. loadElements then reads watchface.json from there, or falls back
 * to a bundled raw resource. Image loading chains loadBitmap, an optional scaleBitmap and
 * toDrawable, with null passing through each step. Most I/O and parse failures are caught,
 * printed, and turned into null, false, empty text or a partial result.
 */
package com.norratix.store.watch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.StoragePaths;
import com.norratix.store.model.DigitInfo;
import com.norratix.store.model.FaceText;
import com.norratix.store.model.ImageCondInfo;
import com.norratix.store.model.ImageInfo;
import com.norratix.store.model.OrientationInfo;
import com.norratix.store.model.ShapeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceResources {

	static{
		// Runs once at class initialization; if the native library cannot be loaded, an
		// UnsatisfiedLinkError is thrown and the class cannot be used.
		System.loadLibrary("sec");
	}

	// Matches conditional expressions of the form $name<op>value?then:else$
	private static final Pattern CONDITION_PATTERN = Pattern
			.compile("(\\$(\\w+)(=|!=|>|<|<=|>=)(\\w+)\\?([^:\\r\\n]*):([^$\\r\\n]*)\\$)");

	/**
	 * The x and y factors are independent, so aspect ratio is not kept: a 200x100 bitmap asked for
	 * 100x100 gets fx 0.5 and fy 1.0.
	 */
	public static Bitmap scaleBitmap(Bitmap bmp, int newWidth, int newHeight) {
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Matrix matrix = new Matrix();
		float fx = (float) newWidth / w;
		float fy = (float) newHeight / h;
		matrix.postScale(fx, fy);
		return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
	}

	/**
	 * The root and name are joined without a separator, so rootPath must end with one; an absent
	 * or undecodable file yields null.
	 */
	public static Bitmap loadBitmap(String rootPath, String imageName) {
		String path = rootPath + imageName;
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Drawable toDrawable(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		// The intrinsic size is computed against DENSITY_HIGH rather than the display density.
		BitmapDrawable drawable = new BitmapDrawable(bmp);
		drawable.setTargetDensity(DisplayMetrics.DENSITY_HIGH);
		return drawable;
	}

	public static Drawable loadDrawable(String rootPath, String imageName,
			int width, int height) {
		// needScale is false, so width and height are ignored.
		return loadScaledDrawable(rootPath, imageName, width, height, false);
	}

	public static Drawable loadScaledDrawable(String rootPath,
			String imageName, int width, int height, boolean needScale) {
		// Empty arguments, a missing file or an undecodable image all end in null, because
		// scaleBitmap and toDrawable pass null through.
		if (TextUtils.isEmpty(rootPath) || TextUtils.isEmpty(imageName)) {
			return null;
		}
		Bitmap bmp = loadBitmap(rootPath, imageName);
		if (needScale) {
			bmp = scaleBitmap(bmp, width, height);
		}
		return toDrawable(bmp);

	}


	/**
	 * Each direction owns the sector (angle - delta, angle + delta]. With 16 directions delta is
	 * 11.25, so 355 becomes -5 and lands in north. With scale 8, delta is 22.5. Angles at or below
	 * -delta return null.
	 */
	public static OrientationInfo getDirection(float orientationAngle, int scale){
		ArrayList orientations = FaceResources.buildOrientations(scale);
		OrientationInfo info = null;
		float delta = 360f / orientations.size() / 2;
		if (orientationAngle > 360f - delta) // just below north belongs to north
			orientationAngle -= 360f;
		for (int i = 0; i < orientations.size(); i++) {
			if (orientationAngle > (((OrientationInfo) orientations.get(i))
					.getAngle() - delta)
					&& orientationAngle <= (((OrientationInfo) orientations.get(i))
							.getAngle() + delta)) {
				info = (OrientationInfo) orientations.get(i);
			}
		}
		return info;
	}
	
	public static String getFaceDir() {
		return StoragePaths.getPath("file/");
	}

	public static ArrayList buildOrientations(int scale) {
		int[] labelRes = { R.string.orientation_N, R.string.orientation_NNE,
				R.string.orientation_NE, R.string.orientation_ENE,
				R.string.orientation_E, R.string.orientation_ESE,
				R.string.orientation_SE, R.string.orientation_SSE,
				R.string.orientation_S, R.string.orientation_SSW,
				R.string.orientation_SW, R.string.orientation_WSW,
				R.string.orientation_W, R.string.orientation_WNW,
				R.string.orientation_NW, R.string.orientation_NNW };
		float[] angles = { 0, 22.5f, 45f, 67.5f, 90f, 112.5f, 135f, 157.5f,
				180f, 202.5f, 225f, 247.5f, 270f, 292.5f, 315f, 337.5f };
		ArrayList<OrientationInfo> orientations = new ArrayList<OrientationInfo>();
		// with a scale of 8 only every second direction is used
		for (int i = 0; i < (scale == 8 ? labelRes.length - 1 : labelRes.length); i = scale == 8 ? i + 2
				: i + 1) {
			OrientationInfo orientation = new OrientationInfo();
			orientation.setAngle(angles[i]);
			orientation.setLabelRes(labelRes[i]);
			orientations.add(orientation);
		}

		return orientations;

	}

	/**
	 * Builds the draw list in JSON order and skips entries whose type is missing or unknown.
	 * Images with rotation "level" also go into the caller's complications list, which must be
	 * non-null. A JSONException stops parsing and returns what was gathered; the list is empty if
	 * the text is not a JSON array.
	 */
	public static ArrayList loadElements(String faceName,
			ArrayList complications) {
		String json = readTextFile(getFaceDir(faceName) + "watchface.json");
		// isEmpty also catches the null returned for a missing file, so both cases fall back to
		// the bundled resource.
		if (TextUtils.isEmpty(json)) {
			json = readDefaultJson();
		}
		ArrayList elements = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String type = jsonObj.optString("type", "");
					if (TextUtils.isEmpty(type)) {
						continue;
					}
					if (type.equals("image")) {
						ImageInfo image = ImageInfo.parseImage(jsonObj);
						elements.add(image);
						if (TextUtils.equals("level",
								image.getRotation())) {
							complications.add(image);
						}
					} else if (type.equals("text")) {
						elements.add(FaceText.fromJson(jsonObj));
					} else if (type.equals("shape")) {
						elements.add(ShapeInfo.parseShape(jsonObj));
					} else if (type.equals("digit")) {
						elements.add(DigitInfo.parseDigit(jsonObj));
					} else if (type.equals("image_cond")) {
						Log.e("", " ----loadDrawData---- json="+jsonObj);
						elements.add(ImageCondInfo.parseImageCond(jsonObj));
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return elements;
	}

	public static void prepareFaceDir(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		file.mkdirs();
	}

	/**
	 * Overwrites any existing file and returns true only if the whole array was written.
	 */
	public static boolean writeFile(byte[] bytes, String dirPath,
			String fileName) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		File file = new File(dirPath + fileName);
		FileOutputStream output = null;
		boolean result = false;
		try {
			output = new FileOutputStream(file);
			output.write(bytes);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	public static String getMusicDir() {
		String path = StoragePaths.getPath("music/");
		// Created on every call so the returned path is writable at once.
		new File(path).mkdirs();
		return path;
	}

	// the face name is only checked for emptiness; all faces share one directory
	public static String getFaceDir(String faceName) {
		if (TextUtils.isEmpty(faceName)) {
			return null;
		}
		return StoragePaths.getPath("file/") + "face"
				+ File.separator;
	}

	/**
	 * Unlike unpackFace, ".zip" is not appended to the archive path; errors are printed, not
	 * thrown.
	 */
	public static void extractThumbnails(String faceName, String faceDir) {
		if (TextUtils.isEmpty(faceName)) {
			return;
		}
		String zipFilePath = getFaceDir() + faceName;
		try {
			unzip(zipFilePath, faceDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getDataDir() {
		return StoragePaths.getPath("file/data/");
	}

	/**
	 * Returns "" for an empty path, null for a missing file, and "" if reading fails. The buffer
	 * is sized from available(), filled with one read, and decoded as UTF-8.
	 */
	public static String readTextFile(String path) {

		if (TextUtils.isEmpty(path)) {
			return "";
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String res = "";
		try {
			FileInputStream in = new FileInputStream(path);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "utf-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Copies each file entry in 1024-byte chunks after creating its parent directories. Every name
	 * passes through resolveEntry, so an escaping entry aborts extraction with an IOException;
	 * entries written before it stay on disk.
	 */
	public static void unzip(String zipFileName, String targetPath)
			throws IOException {

		ZipInputStream zipInput = new ZipInputStream(new FileInputStream(
				zipFileName));

		ZipEntry zipEntry;
		String token;
		int count;
		byte[] data;
		File dir;
		prepareFile(targetPath);
		while ((zipEntry = zipInput.getNextEntry()) != null) {
			token = zipEntry.getName();

			if (zipEntry.isDirectory()) {
				// Directory entry names end in '/', which is dropped before resolving.
				token = token.substring(0, token.length() - 1);
				dir = resolveEntry(targetPath, token);
				dir.mkdirs();
				continue;
			}
			File file = resolveEntry(targetPath, token);
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);
			data = new byte[1024];
			while ((count = zipInput.read(data)) != -1) {
				fout.write(data, 0, count);
				fout.flush();
			}
			fout.close();
		}
		zipInput.close();
	}

	/**
	 * Compares canonical paths, so ".." and symlinks resolve first. With target /sd/face, the
	 * entry ../x becomes /sd/x, fails the /sd/face/ prefix and throws. The trailing separator
	 * stops a sibling such as /sd/face2 from passing.
	 */
	private static File resolveEntry(String targetPath, String token)
			throws IOException {
		String base = new File(targetPath).getCanonicalPath();
		File file = new File(targetPath + File.separator + token);
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry outside target directory: "
					+ token);
		}
		return file;
	}

	/**
	 * On failure this returns "", which loadElements cannot parse, so the result is no elements.
	 */
	private static String readDefaultJson() {
		String res = "";
		try {
			InputStream in = AppContext.getInstance().getResources()
					.openRawResource(R.raw.watchface);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);

			in.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * getFaceDir(name) ignores the name, so every face unpacks into the same directory and
	 * overwrites same-named files from an earlier face.
	 */
	public static void unpackFace(String name) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		String faceDir = FaceResources.getFaceDir(name);
		String zipFileName = getFaceFileName(name);
		String zipFilePath = FaceResources.getFaceDir() + zipFileName;
		try {
			FaceResources.unzip(zipFilePath, faceDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getFaceFileName(String faceName) {
		return faceName + ".zip";
	}

	/**
	 * Digits are required on both sides of a fraction: +3.5 and -7 match, while 3. and .5 do not.
	 */
	public static boolean isNumeric(String str) {
		return !TextUtils.isEmpty(str) && str.matches("^[+-]?\\d+(\\.\\d+)?$");
	}

	// a single word (letters, digits or Chinese) holds no tag, condition or Lua expression to resolve
	public static boolean isPlainValue(String str) {
		return !TextUtils.isEmpty(str) && str.matches("^[\\w\\u4e00-\\u9fa5]+$");
	}

	/**
	 * True if any character falls between U+4E00 and U+9FA5; name must be non-null.
	 */
	public static boolean containsChinese(String name) {
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(name).find();
	}

	// a path containing a dot is treated as a file path, so only its parent directory is created
	public static void prepareFile(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return;
		} else {
			// /a/b.zip creates /a, and /data/x.y/face/ creates /data/x.y/face. A dotted name must
			// contain a separator, or substring throws.
			if (fileName.contains(".")) {
				File file = new File(fileName.substring(0,
						fileName.lastIndexOf(File.separator)));
				if (!file.exists()) {
					file.mkdirs();
				}
			} else {
				File file = new File(fileName);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
		}
	}

}
