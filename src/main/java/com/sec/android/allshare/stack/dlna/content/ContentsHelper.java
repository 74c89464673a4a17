/*
 * Builds DLNA ItemNode descriptions of local media files, either from a MediaStore row or straight
 * from the file on disk. queryContentUri turns a file path into its MediaStore content URI, and
 * convertUriToItemNode reads that row into an ItemNode. The node gets a title, a date and a UPnP
 * class, one main resource carrying size, dimensions and duration, and one extra resource per .srt
 * file that ResourceProperty.getSubTitleFileList reports for the path. convertDataToItemNode
 * builds the same kind of node without MediaStore, reading image bounds with BitmapFactory or tags
 * with MediaMetadataRetriever. All methods are static and share only the constant URI arrays
 * below.
 */
package com.sec.android.allshare.stack.dlna.content;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ResourceProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.SimpleResourceProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.sat.DOASubtitleProperty;
import com.sec.android.allshare.stack.util.DLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ContentsHelper {
    private static final String TAG = "ContentsHelper";

    /**
     * Collections searched by queryContentUri; within each media kind the external collection is
     * tried before the internal one.
     */
    private static Uri[] MEDIA_STORE_URIS_VIDEO = new Uri[] {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.INTERNAL_CONTENT_URI,
    };
    private static Uri[] MEDIA_STORE_URIS_AUDIO = new Uri[] {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
    };
    private static Uri[] MEDIA_STORE_URIS_IMAGES = new Uri[] {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
    };
    /**
     * Fallback used when the MIME type is null or names no video, audio or image kind, so every
     * collection is searched in order.
     */
    private static Uri[] MEDIA_STORE_URIS_ALL = new Uri[] {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.INTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
    };

    /**
     * Returns null for a null URI or one without a scheme; otherwise the result is whatever the
     * MediaStore lookup yields, which is also null unless the query returns exactly one row.
     */
    public static ItemNode convertUriToItemNode(Context context, Uri contentUri) {
        ItemNode itemNode = null;
        if (contentUri != null) {
            String uriType = contentUri.getScheme();
            if (uriType != null) {
                itemNode = convertContentUriToItemNode(context, contentUri);
            }
        }
        return itemNode;
    }

    /** get a exactly content uri */
    public static Uri queryContentUri(Context context, String filePath, String mimeType) {
        Uri[] uris;

        if (mimeType == null) {
            uris = MEDIA_STORE_URIS_ALL;
        }
        else if (mimeType.contains("video")) {
            uris = MEDIA_STORE_URIS_VIDEO;
        }
        else if (mimeType.contains("audio")) {
            uris = MEDIA_STORE_URIS_AUDIO;
        }
        else if (mimeType.contains("image")) {
            uris = MEDIA_STORE_URIS_IMAGES;
        }
        else {
            uris = MEDIA_STORE_URIS_ALL;
        }

        for (Uri uri : uris) {
            int id = -1;
            Cursor c = null;
            try {
                // A null cursor or an SQLiteException only skips this collection, so one failing
                // provider does not stop the search in the others.
                c = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + " = ?",
                        new String[] {String.valueOf(filePath)}, null);
                if (c == null) {
                    continue;
                }
            } catch (SQLiteException e) {
                continue;
            }

            if (c.moveToNext()) {
                // Column 0 of the first matching row is taken as the row id, so id 42 under the
                // external video URI gives that URI with "/42" appended.
                id = c.getInt(0);
                c.close();
                return ContentUris.withAppendedId(uri, id);
            }
            c.close();
        }
        return null;
    }

    /**
     * Queries the given URI and builds a node only when the cursor holds exactly one row; a null
     * cursor or any other row count returns null.
     */
    private static ItemNode convertContentUriToItemNode(Context context, Uri contentUri) {
        HashMap<String, String> contentInfo = new HashMap<String, String>();
        ItemNode itemNode = null;
        Cursor c = context.getContentResolver().query(contentUri, null, null, null, null);

        if (c != null) {
            if (c.getCount() == 1) {
                while (c.moveToNext()) {
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        // Every column is copied as a string keyed by column name, so the fields
                        // below are read by MediaStore column name from this map.
                        contentInfo.put(c.getColumnName(i), c.getString(i));
                    }
                }
                c.close();

                String filePath = contentInfo.get(MediaStore.MediaColumns.DATA);
                String dateM = contentInfo.get(MediaStore.MediaColumns.DATE_MODIFIED);
                String dateA = contentInfo.get(MediaStore.MediaColumns.DATE_ADDED);
                String size = contentInfo.get(MediaStore.MediaColumns.SIZE);
                String title = contentInfo.get(MediaStore.MediaColumns.TITLE);
                String mime = contentInfo.get(MediaStore.MediaColumns.MIME_TYPE);
                // A missing MIME type becomes "*", and two common variant spellings are rewritten
                // to "image/bmp" and "image/jpeg" before the type picks the UPnP class.
                if (mime == null) {
                    mime = "*";
                }
                if (mime.equals("image/x-ms-bmp")) {
                    mime = "image/bmp";
                }
                if (mime.contains("image/jpg")) {
                    mime = "image/jpeg";
                }

                itemNode = new ItemNode();
                itemNode.setTitle(title);
                // The modification date falls back to the date added when it is absent.
                if (dateM == null) {
                    dateM = dateA;
                }

                // The MediaStore date is in seconds, so it is multiplied by 1000 to get the
                // milliseconds that Date expects before formatting as yyyy-MM-dd.
                itemNode.setDate((String) DateFormat.format("yyyy-MM-dd", new Date(Long
                        .parseLong(dateM) * 1000)));

                int height = 0;
                int width = 0;
                String duration = null;

                BitmapFactory.Options opt = new BitmapFactory.Options();

                if (mime.contains("image")) {
                    // With inJustDecodeBounds set, BitmapFactory fills only outWidth and outHeight
                    // and decodes no pixels, which gives the image size cheaply.
                    opt.inJustDecodeBounds = true;
                    itemNode.setUPnPClass("object.item.imageItem");
                    BitmapFactory.decodeFile(filePath, opt);
                    height = opt.outHeight;
                    width = opt.outWidth;
                } else if (mime.contains("video")) {
                    itemNode.setUPnPClass("object.item.videoItem");
                    String resolution = contentInfo.get(MediaStore.MediaColumns.RESOLUTION);
                    if (resolution != null && resolution.length() > 0) {
                        // A resolution such as "1920x1080" splits on 'x' into width 1920 and
                        // height 1080; any other token count leaves both at 0.
                        StringTokenizer st = new StringTokenizer(resolution, "x");
                        if (st.countTokens() == 2) {

                            String strWidth = st.nextToken();
                            String strHeight = st.nextToken();

                            width = Integer.valueOf(strWidth);
                            height = Integer.valueOf(strHeight);
                        }

                        // For video the duration is read only when a resolution string is present;
                        // otherwise it stays null.
                        duration = contentInfo.get(MediaStore.MediaColumns.DURATION);
                    }

                } else if (mime.contains("audio")) {
                    itemNode.setUPnPClass("object.item.audioItem");
                    duration = contentInfo.get(MediaStore.MediaColumns.DURATION);
                }

                // Width, height and duration stay 0 or null for MIME types that are not image,
                // video or audio, and such items get no UPnP class here.
                ResourceProperty resProperty = SimpleResourceProperty.createSimpleResourceProperty("", filePath,
                        mime, size, width, height, duration);
                itemNode.addResource(resProperty);

                if (filePath != null) {
                    ArrayList<String> subtitleFormatList = new ArrayList<String>();
                    subtitleFormatList.add("srt");
                    ArrayList<File> subtitleList = ResourceProperty.getSubTitleFileList(filePath,
                            subtitleFormatList);
                    if (subtitleList != null) {
                        for (File file : subtitleList) {
                            String subFilePath = file.getPath();
                            if (subFilePath != null) {
                                int leng = subFilePath.length();
                                // The last four characters of the subtitle path, e.g. ".srt" for
                                // "movie.srt", are passed as the subtitle type.
                                String ext = subFilePath.substring(leng - 4, leng);
                                DOASubtitleProperty subProp = new DOASubtitleProperty(ext, "", subFilePath);
                                itemNode.addResource(subProp);
                            }
                        }
                    }
                }
            }
        }

        return itemNode;
    }

    /**
     * Builds a node from the file itself; isImage selects between reading image bounds and reading
     * media tags. The mimeType argument is kept only when the file yields no MIME type of its own.
     */
    public static ItemNode convertDataToItemNode(Context context, String filePath, String fileName,
            String mimeType, boolean isImage) {
        ItemNode itemNode = null;
        String date = null;
        String duration = null;
        String tempMime;
        int width = 0;
        int height = 0;
        boolean durationFlag = false;
        boolean dateFlag = false;

        itemNode = new ItemNode();
        File file = new File(filePath);
        // The size comes from File.length, which reports 0 for a file that does not exist.
        String size = String.valueOf(file.length());

        if (isImage == true) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, option);
            tempMime = option.outMimeType;
            if (tempMime != null) {
                mimeType = tempMime;
            }
            width = option.outWidth;
            height = option.outHeight;
            itemNode.setUPnPClass("object.item.imageItem");
        } else {
            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            try {
                // Any exception from the retriever is logged and the node is still built from
                // whatever was gathered before it. A failure in setDataSource therefore leaves the
                // UPnP class unset and attaches no subtitles.
                mr.setDataSource(filePath);
                mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (dateFlag == false) {
                    date = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                }
                tempMime = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if (tempMime != null) {
                    mimeType = tempMime;
                }
                if (durationFlag == false) {
                    duration = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                }
                if (mimeType != null && mimeType.contains("video")) {
                    itemNode.setUPnPClass("object.item.videoItem");

                } else if (mimeType != null && mimeType.contains("audio")) {
                    itemNode.setUPnPClass("object.item.audioItem");
                } else {
                    itemNode.setUPnPClass("object.item");
                }
                if (filePath != null) {
                    ArrayList<String> subtitleFormatList = new ArrayList<String>();
                    subtitleFormatList.add("srt");
                    ArrayList<File> subtitleList = ResourceProperty.getSubTitleFileList(filePath,
                            subtitleFormatList);
                    if (subtitleList != null) {
                        for (File fileInfo : subtitleList) {
                            String subFilePath = fileInfo.getPath();
                            if (subFilePath != null) {
                                int leng = subFilePath.length();
                                String ext = subFilePath.substring(leng - 4, leng);
                                DOASubtitleProperty subProp = new DOASubtitleProperty(ext, "", subFilePath);
                                itemNode.addResource(subProp);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DLog.w_stack(TAG, "convertFilePathToItemNode Exception", e);
            } finally {
                try { mr.release(); } catch (java.io.IOException e) { DLog.w_stack(TAG, "release IOException", e); }
            }
        }
        // Defaults are applied after extraction: the title becomes "unknown", the MIME type "*"
        // and the date "0".
        if (fileName == null) {
            fileName = "unknown";
        }
        if (mimeType == null) {
            mimeType = "*";
        }
        if (date == null) {
            date = "0";
        }

        itemNode.setTitle(fileName);
        if (date != null) {
            try {
                // The date string is parsed by the Date(String) constructor; if parsing fails, the
                // exception is logged and the node keeps no date.
                itemNode.setDate((String) DateFormat.format("yyyy-MM-dd", new Date(date)));
            } catch (Exception e) {
                DLog.w_stack(TAG, "convertFilePathToItemNode Exception Fail to create date");
            }
        }
        ResourceProperty resProperty = SimpleResourceProperty.createSimpleResourceProperty("", filePath, mimeType,
                size, width, height, duration);
        itemNode.addResource(resProperty);

        return itemNode;
    }
}
