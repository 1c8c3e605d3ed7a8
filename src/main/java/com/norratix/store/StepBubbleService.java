/*
 * Runs on the watch as a Wearable data-layer listener: onDataChanged routes each changed data item
 * by its path to a handler. Handlers store or forward what the phone sent, such as watch faces,
 * thumbnails, pictures, music chunks, weather, notices, health settings and launcher and screen
 * settings, and usually broadcast an Intent so other screens can refresh. A few handlers answer
 * the phone by putting data items of their own through the shared apiClient, which ensureApiClient
 * must build before any send. Every incoming file name is checked with isInsideDir before anything
 * is written or deleted, and onCreate must set context because most helpers read it.
 */
package com.norratix.store;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.bd;
import android.support.v4.app.bq;
import android.support.v4.app.cf;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.norratix.clean.R;
import com.norratix.store.battery.ClearCacheTask;
import com.norratix.store.model.AppManageInfo;
import com.norratix.store.model.NoticeInfo;
import com.norratix.store.model.WeatherReport;
import com.norratix.store.picture.PictureFileUtils;
import com.norratix.store.picture.PicturePaths;
import com.norratix.store.player.MusicListUtil;
import com.norratix.store.step.StepListener;
import com.norratix.store.step.StepService;
import com.norratix.store.watch.FaceResources;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepBubbleService extends WearableListenerService
{

    /**
     * Built on first use by ensureApiClient and shared by every send method, writeAssetToFile and
     * receiveImage; it stays null until the first onDataChanged call.
     */
    GoogleApiClient apiClient = null;
    boolean connected = false;
    /**
     * Binds StepService while stepEnabled is true; the same instance must be passed to bindService
     * and unbindService, so it is created once per service.
     */
    private ServiceConnection serviceConnection = new BubbleServiceConnection(this);
    StepService stepService;

    /**
     * Mirrors whether serviceConnection is bound, so repeated "step_open" or "step_close" commands
     * neither bind twice nor unbind a connection that was never bound.
     */
    boolean stepEnabled = false;
    /**
     * Read by syncAppManage: a LoadInstalledAppsTask is started only while this is false.
     */
    boolean manageSyncing = false;

    StepListener stepListener = new BubbleStepListener(this);

    /**
     * Set to this service in onCreate; helpers that query providers or send broadcasts through it
     * depend on onCreate having run.
     */
    Context context;

    Handler handler = new StepHandler(this);

    /**
     * Holds the id from the latest watch-face item; it is assigned before the path check, so it
     * changes even when that face is rejected.
     */
    String watchId = "";
    int retryCount;

    int syncCount;

    /**
     * Creates the client on the first call and asks it to connect whenever the check on it fails;
     * onDataChanged may still wait for the connection afterwards.
     */
    private void ensureApiClient()
    {

        if (apiClient == null)
            apiClient = new GoogleApiClient.Builder(this).a(Wearable.API).b();

        if (!apiClient.d())
            apiClient.b();
    }

    /**
     * Tells the phone that every chunk of a track has arrived, under "/music_sync_success_path";
     * the time field makes each request differ even when the same track is reported again.
     */
    private void sendMusicSuccess(int id , String musicName)
    {
        // When the check on apiClient fails, nothing is sent and no retry is queued, which holds
        // for each send method in this class.
        if (apiClient.d()) {

            PutDataMapRequest putDataMapRequest = PutDataMapRequest.a("/music_sync_success_path");

            putDataMapRequest.b().a("key_music_id", id);
            putDataMapRequest.b().a("key_music_name", musicName);
            putDataMapRequest.b().a("time", System.currentTimeMillis());
            PutDataRequest putRequest = putDataMapRequest.c();

            Wearable.DataApi.putDataItem(apiClient, putRequest).setResultCallback(new MusicSuccessCallback(this));

        }
    }

    /**
     * Serialises the installed-app info with AppManageInfo.toJsonString and puts it under
     * "/app_manage_wear_sync"; the result goes to AppManageSendCallback.
     */
    void sendAppManageInfo(AppManageInfo info)
    {

        if (apiClient.d()) {
            String manageInfo = AppManageInfo.toJsonString(info);
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.a("/app_manage_wear_sync");

            putDataMapRequest.b().a("key_app_manage_info", manageInfo);
            PutDataRequest putRequest = putDataMapRequest.c();

            Wearable.DataApi.putDataItem(apiClient, putRequest).setResultCallback(new AppManageSendCallback(this));

        }
    }

    /**
     * Posts a notice on the watch with the title and message joined by a colon, falling back to
     * the watch_pop_bg drawable when no picture came with it.
     */
    private void showNotification(NoticeInfo notice, Bitmap bitmap)
    {

        bq wearableExtender = new bq();
        if (bitmap == null) {

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watch_pop_bg);
        }
        wearableExtender.a(bitmap);
        wearableExtender.a(2);
        // Math.random gives each call its own group key, so two notices never share one group
        // value.
        String groupKey = "group_key_" + String.valueOf(Math.random());
        bd builder = new bd(this).a(R.drawable.ic_launcher).b(99)
                .a((CharSequence) (notice.getTitle() + ":" + notice.getMessage()))
                .a(wearableExtender).a(groupKey);
        cf.a(this)
                .a(1, builder.b());


    }

    /**
     * Saves a face archive named by the phone, empties the picture source folder, extracts
     * thumbnails into it and broadcasts the accompanying JSON.
     */
    private void receiveThumbnail(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());
        String id = dataMapItem.a().e("name");
        String json = dataMapItem.a().e("json");
        Asset archive = dataMapItem.a().f("file");
        // Rejects names that would resolve outside the face folder, for example "../x", before
        // anything is written.
        if (!isInsideDir(FaceResources.getFaceDir(), FaceResources.getFaceDir() + id))
        {
            return;
        }
        writeAssetToFile(FaceResources.getFaceDir() + id, archive);

        String dir = PicturePaths.sourceBaseDir;
        File fileDir = new File(dir);

        // A missing folder is created; an existing one has its top-level files deleted so only the
        // new thumbnails remain after extraction.
        if (!fileDir.exists())
        {
            fileDir.mkdirs();
        }
        else
        {
            File[] files = new File(dir).listFiles();
            if (files != null)
                for (File f : files)
                {
                    f.delete();
                }
        }

        FaceResources.extractThumbnails(id, dir);


        Intent intent = new Intent("com.norratix.sync.thumbnail");
        intent.putExtra("json", json);
        sendBroadcast(intent);


    }

    /**
     * Shows a phone notification on the watch; items without JSON are skipped and malformed JSON
     * is logged and dropped.
     */
    private void receiveNotification(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());
        String json = dataMapItem.a().e("key_store_notification");
        // The icon bytes may be absent; bytesToBitmap then yields null and showNotification uses
        // its default picture.
        byte[] backImg = dataMapItem.a().g("key_store_notification_icon");
        if (json != null && !"".equals(json))
        {
            JSONObject obj = null;
            try
            {
                obj = new JSONObject(json);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return;
            }
            NoticeInfo notice = NoticeInfo.fromJson(obj);
            showNotification(notice, bytesToBitmap(backImg));
        }
    }

    /**
     * Sends the collected health JSON to the phone under "/sensor_path"; the timestamp field keeps
     * repeated payloads distinct.
     */
    private void sendHealthStep(String json)
    {

        if (apiClient.d()) {

            PutDataMapRequest putDataMapRequest = PutDataMapRequest.a("/sensor_path");

            putDataMapRequest.b().a("key_health_step", json);
            putDataMapRequest.b().a("timestamp", System.currentTimeMillis());

            PutDataRequest putRequest = putDataMapRequest.c();

            Wearable.DataApi.putDataItem(apiClient, putRequest).setResultCallback(new HealthStepSendCallback(this));

        }
    }

    /**
     * Compares the chunk count recorded for this track in the watch_music provider with the
     * expected total and broadcasts either completion or a whole percentage.
     */
    private void sendMusicProgress(String musicName , String musicId , int musicTotalCount)
    {

        int count = HealthSyncUtil.getCountByTitle(context , musicId , "content://cn.norratix.wearaday.wear.provider/watch_music");

        Intent intent = new Intent();
        if(count == musicTotalCount){
            intent.setAction("com.norratix.store.action.musicprogressfinish");
            intent.putExtra("musicname" , musicName);

            context.sendBroadcast(intent);
        }else{
            // Integer arithmetic floors the result, for example 3 chunks of 8 gives 300 / 8 = 37
            // percent.
            int progress = (count * 100 / musicTotalCount);
            intent.setAction("com.norratix.store.action.musicprogress");
            intent.putExtra("progress" , progress);
            intent.putExtra("musicname" , musicName);

            context.sendBroadcast(intent);

        }



    }

    /**
     * Replies to the phone under "/music_sync_list_mobile_path" with the track list JSON and a
     * flag telling it whether the list was empty.
     */
    private void sendMusicSyncList(String json , boolean isNull)
    {
        if (apiClient.d()) {

            PutDataMapRequest putDataMapRequest = PutDataMapRequest.a("/music_sync_list_mobile_path");

            putDataMapRequest.b().a("key_music_sync_list_mobile", json);
            putDataMapRequest.b().a("key_music_sync_list_mobile_is_null", isNull);
            putDataMapRequest.b().a("time", System.currentTimeMillis());
            PutDataRequest putRequest = putDataMapRequest.c();

            Wearable.DataApi.putDataItem(apiClient, putRequest).setResultCallback(new MusicListSendCallback(this));

        }
    }

    /**
     * Returns the existing bitmap of a BitmapDrawable, renders a NinePatchDrawable into a new
     * bitmap at its intrinsic size, and returns null for any other drawable type.
     */
    Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        else if (drawable instanceof NinePatchDrawable)
        {
            // Opaque nine-patches use RGB_565 to halve memory per pixel; any transparency needs
            // ARGB_8888 so the alpha channel is kept.
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }


    /**
     * byte(字节)根据长度转成bitmap(java图片)
     *
     * @param input
     * @return
     */
    public Bitmap bytesToBitmap(byte[] input)
    {
        // Null or empty input gives null without calling the decoder; BitmapFactory also returns
        // null for bytes it cannot decode.
        if (input != null && input.length != 0)
        {
            return BitmapFactory.decodeByteArray(input, 0, input.length);
        }
        else
        {
            return null;
        }
    }

    /**
     * Copies an asset's stream to the given path, replacing any earlier file; the asset file
     * descriptor is fetched synchronously, so callers should not be on the main thread.
     */
    public void writeAssetToFile(String name, Asset asset)
    {
        if (asset == null)
        {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        File file = new File(name);
        // The old file is removed first so a failed copy cannot leave a mix of old and new bytes.
        if (file.exists())
        {
            file.delete();
        }

        DataApi.GetFdForAssetResult fdResult = Wearable.DataApi.getFdForAsset(apiClient, asset).b();
        if (fdResult != null)
        {
            InputStream inputStream = fdResult.c();
            if (inputStream != null)
            {
                FaceResources.prepareFile(name);

                FileOutputStream fos = null;

                try
                {
                    fos = new FileOutputStream(name);
                    // Copies in 1024-byte blocks until read returns -1; a read or write error is
                    // printed and leaves a partial file.
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while (((len = inputStream.read(buff)) != -1))
                    {
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Both streams are closed only when the output stream was opened, and a close
                    // failure is rethrown unchecked.
                    if (fos != null)
                    {
                        try
                        {
                            fos.close();

                            inputStream.close();
                        }
                        catch (IOException ioe)
                        {
                            throw new RuntimeException("IOException occurred. ", ioe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one Base64 chunk of a larger file at its byte offset, so chunks may arrive in any
     * order and each lands in place.
     */
    public void writeAssetChunk(String name, String data, long offset, long length) throws IOException {
        if (data == null)
        {
            throw new IllegalArgumentException("Asset must be non-null");
        }

        File file = new File(name);
        // Decoding happens before any file work; the chunk size is the decoded length, not the
        // length of the Base64 text.
        byte[] chunk = Base64.decode(data, Base64.DEFAULT);

        FaceResources.prepareFile(name);


        // Only the first chunk to arrive creates the file, writing one byte at position length - 2
        // so the file already spans most of its final size; later chunks reuse the existing file.
        if(!file.exists()) {
            FileOutputStream fos = null;
            FileChannel fileChannel = null;
            try {
                fos = new FileOutputStream(file);
                fileChannel = fos.getChannel();
                fileChannel.write(ByteBuffer.allocate(1), length - 2);
            } finally {
                try {
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        MappedByteBuffer mapped;
        RandomAccessFile raf = new RandomAccessFile(name, "rw") ;

        FileChannel channel = raf.getChannel();
        int chunkSize = chunk.length;
        // Maps exactly the chunk's region, for example offset 65536 with 32768 bytes covers bytes
        // 65536 to 98303; a READ_WRITE mapping grows the file if the region runs past its end.
        mapped = channel.map(FileChannel.MapMode.READ_WRITE, offset, chunkSize);

        for (int i = 0; i < chunkSize; i++) {
            mapped.put(i, chunk[i]);

        }
        // force pushes the mapped bytes to storage before the channel and file are closed, so the
        // chunk is on disk when the method returns.
        mapped.force();
        mapped.clear();
        channel.close();
        raf.close();
    }

    /**
     * Compares canonical paths so "..", "." and symbolic links are resolved; for base "/a/face"
     * the path "/a/face/../x" becomes "/a/x" and is rejected.
     */
    private static boolean isInsideDir(String baseDir, String path)
    {
        try
        {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator keeps a sibling such as "/a/faceX" from passing as inside
            // "/a/face"; the base folder itself also fails, because its canonical path lacks the
            // trailing separator.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output.
     */
    public byte[] bitmapToBytes(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Saves a face archive, clears the per-face folder, unpacks the archive into it, remembers the
     * face id in the "watch" preferences and broadcasts "norratix.face.change".
     */
    final void receiveWatchFace(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        watchId = dataMapItem.a().e("id");

        Asset archive = dataMapItem.a().f("file");
        if (!isInsideDir(FaceResources.getFaceDir(), FaceResources.getFaceDir() + FaceResources.getFaceFileName(watchId)))
        {
            return;
        }
        writeAssetToFile(FaceResources.getFaceDir() + FaceResources.getFaceFileName(watchId), archive);
        //删除原有文件
        String dir = FaceResources.getFaceDir(watchId);
        // Only top-level entries are deleted; File.delete fails on non-empty subfolders, so those
        // stay.
        File[] files = new File(dir).listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                f.delete();
            }
        }
        FaceResources.unpackFace(watchId);

        // An empty id is not persisted, so the previously saved face id survives.
        if (!TextUtils.isEmpty(watchId))
        {
            SharedPreferences prefs = getSharedPreferences("watch", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("id", watchId);
            // commit writes synchronously, so the id is stored before the change broadcast goes
            // out.
            editor.commit();
        }

        sendBroadcast(new Intent("norratix.face.change"));
    }

    /**
     * Answers the phone's request for the watch's track list; the incoming item carries no data
     * that this method uses.
     */
    private void sendMusicList(DataEvent dataEvent){

        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        Logger.e("musiclist sync music list get the signal" , "NORRATIX");

        JSONObject musicJson = MusicListUtil.queryMusicList(context , "content://cn.norratix.wearaday.wear.provider/watch_music");

        // A null query result is sent as an empty string with the empty flag set, so the phone can
        // tell "no tracks" from a list.
        if (musicJson == null){
            sendMusicSyncList("", true);
        }else{
            sendMusicSyncList(musicJson.toString() , false);
        }

    }

    /**
     * Opens the system uninstall screen for the package named by the phone; the user still
     * confirms the removal.
     */
    private void uninstallApp(DataEvent dataEvent){
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        String packageName = dataMapItem.a().e("key_app_manage_delete");

        Logger.e("DownloadAppFragment deletewatch app name" + packageName , "NORRATIX");



        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(android.content.Intent.ACTION_DELETE);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context with no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        } catch (Exception ex) {
            Logger.e("Delete failed:" + packageName, "NORRATIX");

        }


    }

    /**
     * Starts collecting installed apps only when no collection is marked as running, so repeated
     * requests from the phone do not start parallel tasks.
     */
    private void syncAppManage(DataEvent dataEvent){
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        String uuid = dataMapItem.a().e("uuid");

        Logger.t("DownloadAppFragment").e(" wear WATCH_APP_MANAGE_SYNC uuid:" + uuid , "NORRATIX");

        if(!manageSyncing){
            new LoadInstalledAppsTask(this , context).execute();
        }

    }

    /**
     * Music received
     *
     * @param dataEvent
     */
    private void receiveMusic(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        int musicId = dataMapItem.a().c("key_music_id");
        String fileName = URLDecoder.decode(dataMapItem.a().e("key_music_file_name"));
        String musicName = dataMapItem.a().e("key_music_name");
        long filePos = dataMapItem.a().d("key_music_file_pos");
        long fileLength = dataMapItem.a().d("key_music_file_length");
        int musicTotalCount = dataMapItem.a().c("key_music_total_count");
        String musicUuid = dataMapItem.a().e("key_music_uuid");
        String musicSync = dataMapItem.a().e("key_music_sync");

        // The extension is everything from the last dot, for example "song.mp3" gives ".mp3" and
        // tmpName "song.tmp"; a name without a dot, such as "readme", gives "" and "readme.tmp".
        String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
        String tmpName = fileName.substring(0, fileName.length() - extension.length()) + ".tmp";

        // Both the temporary and the final names must stay inside the music folder, since the
        // first is written now and the second is used by the rename.
        if (!isInsideDir(FaceResources.getMusicDir(), FaceResources.getMusicDir() + tmpName)
                || !isInsideDir(FaceResources.getMusicDir(), FaceResources.getMusicDir() + fileName))
        {
            return;
        }


        try {
            // A failed chunk write returns before the chunk is recorded, so it does not count
            // toward completion.
            writeAssetChunk(FaceResources.getMusicDir() + tmpName , musicSync , filePos , fileLength);
        }catch (IOException e ){
            e.printStackTrace();
            return;
        }

        HealthSyncUtil.recordTitleUsage(this.context , String.valueOf(musicId) , musicUuid , "content://cn.norratix.wearaday.wear.provider/watch_music");

        sendMusicProgress(musicName , String.valueOf(musicId) , musicTotalCount);


        // Uses >= so completion is still detected if more chunks were recorded than the phone
        // announced.
        if(hasMusicReached(String.valueOf(musicId) , musicTotalCount)){
            sendMusicSuccess(musicId , musicName);

            // 转存完毕后修改后缀名
            String localPath = FaceResources.getMusicDir() + tmpName;
            File file = new File(localPath);
            String path = FaceResources.getMusicDir() + fileName;

            File newFile = new File(path);

            // An existing file with the final name is kept, and the .tmp file then stays in place.
            if(!newFile.exists()) {
                file.renameTo(newFile);
            }

            // Scanning makes the finished track visible to MediaStore; MusicScanCallback receives
            // the scan result with the track's name and id.
            MediaScannerConnection.scanFile(this, new String[]{path}, null , new MusicScanCallback(this , musicName , musicId));
        }

    }

    /**
     * Returns the highest audio _ID among tracks longer than 60000 ms, or 0 when there are none or
     * the query fails.
     */
    final int getLastMusicId()
    {
        int lastId = 0;
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{

                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.DATA

        }, MediaStore.Audio.Media.DURATION + " > 60000", null, MediaStore.Audio.Media._ID);
        if (cursor != null && cursor.moveToFirst())
        {

            // Rows are ordered by _ID ascending, so the last row holds the largest id.
            cursor.moveToLast();
            // 音频ID

            lastId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            Logger.e("MusicListActivity save music name" + cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)) , "NORRATIX");
        }
        if (cursor != null)
        {
            cursor.close();
        }

        return lastId;
    }

    /**
     * Remove the specified image
     *
     * @param dataEvent
     */
    private void removeImage(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        String name = dataMapItem.a().e("name");


        String folder = PicturePaths.sourceBaseDir;

        if (!isInsideDir(folder, folder + name))
        {
            return;
        }

        File file = new File(folder + name);

        Log.e("", " ---onDataChanged TRANSFER_REMOVE_PATH----- name=" + name + " ,file=" + file.length());
        if (file.exists())
        {
            if (file.delete())
            {
            }

        }


    }

    /**
     * Receive image
     *
     * @param dataEvent
     */
    private void receiveImage(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        String name = dataMapItem.a().e("name");
        Asset asset = dataMapItem.a().f("file");
        Log.e("", " ---onDataChanged TRANSFER_MODIFY_PATH----- name=" + name + " ,asset=" + (asset == null));

        String pathname = PicturePaths.detailBaseDir + name;
        if (!isInsideDir(PicturePaths.detailBaseDir, pathname))
        {
            return;
        }
        File file = new File(PicturePaths.detailBaseDir);
        if (!file.exists())
        {
            file.mkdirs();
        }

        PictureFileUtils.saveAsset(apiClient, pathname, asset);

        Intent intent = new Intent("com.norratix.sync.detail.image");
        intent.putExtra("picture_name", name);
        sendBroadcast(intent);

    }

    /**
     * Writes the weather JSON to weather.json in the data folder and publishes the parsed report
     * through AppContext; missing, empty or malformed JSON changes nothing.
     */
    private void receiveWeather(DataEvent dataEvent)
    {
        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());
        String json = dataMapItem.a().e("key_store_wear");

        if (json != null && !"".equals(json))
        {
            JSONObject obj = null;
            try
            {
                obj = new JSONObject(json);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return;
            }
            // obj.toString re-serialises the parsed object, so the file holds compact JSON rather
            // than the exact text received.
            FaceResources.writeFile(obj.toString().getBytes(), FaceResources.getDataDir(), "weather.json");
            WeatherReport weather = WeatherReport.fromJson(obj);

            AppContext.getInstance().weatherInfo = weather;
        }
    }

    /**
     * Gathers step and heart-rate records not yet submitted and sends both in one JSON object
     * together with the device model.
     */
    private void sendHealthSteps(DataEvent dataEvent){

        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        JSONArray stepArray = HealthSyncUtil.getUnsubmittedSteps(this.context , "content://cn.norratix.wearaday.wear.provider/wear_health_step");

        JSONArray heartArray = HealthSyncUtil.getUnsubmittedHeartRates(this.context , "content://cn.norratix.wearaday.wear.provider/wear_health_heart_rate");


        if(stepArray != null || heartArray != null){

            JSONObject jsonObject = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a null array is left out of
                // the payload instead of being sent as null.
                jsonObject.put("healthsteps" , stepArray);
                jsonObject.put("healthrate" , heartArray);
                jsonObject.put("watchmode", android.os.Build.MODEL);
                sendHealthStep(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The phone returns the step records it stored; each "_id" is marked submitted so the next
     * fetch skips it.
     */
    private void markStepsSubmitted(DataEvent dataEvent){

        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        String json = dataMapItem.a().e("key_health_post_step");

        if(json != null){

            try {
                JSONArray jsonArray = new JSONArray(json);
                if(jsonArray != null){
                    // A malformed element stops the loop at that element, while records already
                    // marked stay marked.
                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        int id = object.getInt("_id");
                        HealthSyncUtil.markRecordSubmitted(this.context , id , "content://cn.norratix.wearaday.wear.provider/wear_health_step");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same as markStepsSubmitted, but for heart-rate records in the wear_health_heart_rate table.
     */
    private void markRatesSubmitted(DataEvent dataEvent){

        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

        String json = dataMapItem.a().e("key_health_post_rate");

        if(json != null){

            try {
                JSONArray jsonArray = new JSONArray(json);
                if(jsonArray != null){
                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        int id = object.getInt("_id");
                        HealthSyncUtil.markRecordSubmitted(this.context , id , "content://cn.norratix.wearaday.wear.provider/wear_health_heart_rate");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Saves the phone's health settings and then broadcasts start when healthState is 0, or stop
     * for any other value.
     */
    private void applyHealthSetting(DataEvent dataEvent){


        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.b());

            int heartRateOffset = dataMapItem.a().b("key_health_setting_heart_rate_offset" , 60);
            int heartRateRecordTime = dataMapItem.a().b("key_health_setting_heart_rate_record" , 15);
            int healthStepStopOffset = dataMapItem.a().b("key_health_setting_step_offset" , 10);
        int healthState = dataMapItem.a().b("key_health_setting_state" , 0);
        int healthStepState = dataMapItem.a().b("key_health_setting_step_state" , 0);
        int healthRateState = dataMapItem.a().b("key_health_setting_rate_state" , 0);

        HealthSyncUtil.setHeartRateOffset(context , heartRateOffset);
        HealthSyncUtil.setHeartRateRecordTime(context , heartRateRecordTime);
        HealthSyncUtil.setHealthStoreStopOffset(context , healthStepStopOffset);
        HealthSyncUtil.setHealthState(context , healthState);


        HealthSyncUtil.setHealthStepState(context , healthStepState);
        HealthSyncUtil.setHealthRateState(context , healthRateState);

        Logger.e("mySensorService getHealth setting heartRateOffset:" + heartRateOffset + "heartRateRecordTime:"+heartRateRecordTime + "healthStoreStepOffset:"+ healthStepStopOffset + "healthState:" + healthState , "NORRATIX");


        if(healthState == 0){
            Intent stepIntent = new Intent();
            stepIntent.setAction("com.norratix.store.start.health");
            context.sendBroadcast(stepIntent);

        }else {

            Intent stepIntent = new Intent();
            stepIntent.setAction("com.norratix.store.stop.health");
            context.sendBroadcast(stepIntent);

        }



    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents)
    {
        // The client must exist before the events are handled, because handlers and replies use
        // it.
        ensureApiClient();

        HealthSyncUtil.applyLauncherMode(this);

        List<DataEvent> events = com.google.android.gms.common.data.f.a(dataEvents);
        dataEvents.d();

        // blockingConnect waits up to 30 seconds; if its result check fails the whole batch
        // returns unhandled.
        if (!apiClient.d())
        {
            if (!apiClient.blockingConnect(30, TimeUnit.SECONDS).b())
                return;
        }

        for (DataEvent event : events)
        {
            // Only changed items are handled; events of any other type are skipped.
            if (event.c() == DataEvent.TYPE_CHANGED)
            {
                String path = event.b().b().getPath();

                //判断当前是哪种通信

                if (path.equals("/acmstore"))
                {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    String json = dataMapItem.a().e("key_store_wear");
                    if (json == null || "".equals(json))
                    {
                        continue;
                    }
                    // The stepEnabled checks keep bind and unbind paired, so repeated commands are
                    // harmless.
                    if ("step_close".equals(json))
                    {
                        if (stepEnabled)
                            unbindService(serviceConnection);
                        stepEnabled = false;
                        continue;
                    }
                    if ("step_open".equals(json))
                    {
                        if (!stepEnabled)
                            bindService(new Intent(this, StepService.class), serviceConnection, BIND_AUTO_CREATE);
                        stepEnabled = true;
                        continue;
                    }
                    if ("sys_open".equals(json))
                    {
                        continue;
                    }

                    if ("weather_open".equals(json))
                    {
                        continue;
                    }

                    if ("weather_close".equals(json))
                    {
                        continue;
                    }
                    // endsWith accepts any command ending in "battery_open", whatever text comes
                    // before it.
                    if (json.endsWith("battery_open"))
                    {
                        wakeScreen();
                        continue;
                    }
                }
                else if ("/weather".equals(path))
                {

                    receiveWeather(event);

                }
                else if ("/notification".equals(path))
                {

                    receiveNotification(event);

                }
                else if ("/face".equals(path))
                {
                    // Face items are handled by ReceiveFaceTask on the shared thread pool, so
                    // several faces can be handled at once while this loop continues.
                    ReceiveFaceTask task = new ReceiveFaceTask(this);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, event);
                }
                else if ("/music".equals(path))
                {

                    receiveMusic(event);
                }
                else if (TextUtils.equals("/launcher", path))
                {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    int launcherMode = dataMapItem.a().c("key_launcher_mode");
                    HealthSyncUtil.switchLauncherMode(this, launcherMode);
                }
                else if (TextUtils.equals("/launcher_show", path))
                {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    int showMode = dataMapItem.a().c("key_launcher_show_mode");
                    HealthSyncUtil.switchLauncherShowMode(this, showMode);

                }
                else if ("/norratix/setting".equals(path))
                {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    String json = dataMapItem.a().e("/init");
                    if (json != null && !json.equals(""))
                    {
                        HealthSyncUtil.saveSettingJson(json);
                    }
                }
                else if (TextUtils.equals("/launcher_enable", path))
                {
                    // Stops the service of the current launcher mode before storing the new flag
                    // and toggling it; any exception ends only this event's handling.
                    try
                    {
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                        boolean enabled = dataMapItem.a().b("key_launcher_enable");
                        int mode = HealthSyncUtil.getLauncherMode(this);
                        HealthSyncUtil.stopLauncherService(this, mode);
                        HealthSyncUtil.setLauncherEnabled(enabled);
                        HealthSyncUtil.toggleLauncherService(this, enabled);
                    }
                    catch (Exception ex)
                    {

                    }
                }


                else if (TextUtils.equals("/clear_cache", path))
                {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    new ClearCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else if (TextUtils.equals("/screen_on_mode", path))
                {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    int time = dataMapItem.a().c("screen_on_time_out");
                    HealthSyncUtil.setScreenOnMode(this, true);
                    // -1 keeps the screen on, 0 turns the mode off and restores the default
                    // timeout, and any other value is seconds, for example 30 is shown as "30s"
                    // and stored as 25.
                    if (time == -1)
                    {
                        Toast.makeText(this.context, getResources().getString(R.string.setting_main_on_screen), Toast.LENGTH_LONG).show();
                    }
                    else if (time == 0)
                    {
                        Toast.makeText(this.context, getResources().getString(R.string.screen_on_default_time), Toast.LENGTH_LONG).show();
                        HealthSyncUtil.setScreenOnMode(this, false);
                        HealthSyncUtil.setScreenTimeout(this, time);
                    }
                    else
                    {
                        Toast.makeText(this.context, getResources().getString(R.string.screen_on_set_time) + time + "s", Toast.LENGTH_LONG).show();
                        time = time - 5;
                    }
                    // For time 0 this repeats the value already set in its branch.
                    HealthSyncUtil.setScreenTimeout(this, time);
                    this.context.sendBroadcast(new Intent("com.norratix.store.screenModeChanged"));
                }
                else if (TextUtils.equals("/app_manage", path))
                {
                    uninstallApp(event);
                }
                else if (TextUtils.equals("/norratix/battery", path))
                {
                    // Battery level, unread calls and unread SMS counts are only stored in
                    // AppContext for other screens to read.
                    int battery;
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    battery = dataMapItem.a().c("battery");
                    AppContext.getInstance().setPhoneBatteryLevel(battery);
                }

                else if (TextUtils.equals("/music_sync_list_wear_path", path))
                {


                    Logger.e("MusicListActivity collateSyncMusicList wear get" , "NORRATIX");

                    sendMusicList(event);
                }
                else if (TextUtils.equals("/app_manage_sync", path))
                {
                    syncAppManage(event);
                }
                else if (TextUtils.equals("/norratix/unread/call", path))
                {
                    int count;
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    count = dataMapItem.a().c("unreadCall");
                    AppContext.getInstance().setUnreadCallCount(count);
                }
                else if (path.equals("/img"))
                {
                    receiveImage(event);
                }
                else if (path.equals("/rmv_img"))
                {
                    removeImage(event);
                }
                else if (path.equals("/thumbnail_img"))
                {
                    receiveThumbnail(event);
                }
                else if (TextUtils.equals("/norratix/unread/sms", path))
                {
                    int count;
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.b());
                    count = dataMapItem.a().c("unreadSms");
                    AppContext.getInstance().setUnreadSmsCount(count);
                } else if(path.equals("/health_fetch_path")){

                    sendHealthSteps(event);

                }else if(path.equals("/health_post_step_path")){
                    markStepsSubmitted(event);

                }else if(path.equals("/health_post_rate_path")){
                    markRatesSubmitted(event);

                }else if(path.equals("/health_setting_config_path")){
                    applyHealthSetting(event);

                }
            }
        }
    }

    @Override
    public void b(Node node)
    {
        super.b(node);
    }

    @Override
    public void a(Node node)
    {
        super.a(node);
    }

    /**
     * Turns the screen on; the wake lock has a 5000 ms timeout, so it is released even if nothing
     * releases it earlier, and WakeRunnable runs 1500 ms later.
     */
    private void wakeScreen()
    {
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "WakeLockTag");
        wakeLock.acquire(5000);
        new Handler().postDelayed(new WakeRunnable(this), 1500);
    }
    /**
     * Replaced by a new lock on each wakeScreen call.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * True once the provider holds at least musicTotalCount chunk records for this track id.
     */
    private boolean hasMusicReached(String musicId , int musicTotalCount){
        int count = HealthSyncUtil.getCountByTitle(context , musicId , "content://cn.norratix.wearaday.wear.provider/watch_music");
        return count >= musicTotalCount;
    }

    private int counter = 0;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The service is its own context; the field is used by handlers that broadcast, start
        // activities or query providers.
        this.context = this;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

        // Stops the service under memory pressure; the system starts it again when the next data
        // event arrives.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }
}
