/*
 * Reads push device data from a content provider. queryDeviceInfo filters by app id and copies
 * four columns of the first match, while queryUdid reads only the udid of the first row with no
 * filter. Both close the cursor in finally and log instead of throwing on failure.
 */
package app.push;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ProviderHelper {
  private static final String LOG_TAG = "PushS.ProviderHelper";

  public static String[] queryDeviceInfo(Context context, String appid) {
    Cursor cursor = null;
    // Indices 0 to 3 hold udid, regid, alias and version; each stays null when no row matches, the
    // query fails or the column cannot be read.
    String[] result = new String[4];
    try {
      String selection = "appid = ?";
      String[] selectionArgs = { appid };
      Uri uri = Uri.parse("content://com.mivarex.push.provider.UDIDProvider");
      cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToNext()) {
        result[0] = getColumnString(cursor, "_udid");
        result[1] = getColumnString(cursor, "_regid");
        result[2] = getColumnString(cursor, "_alias");
        result[3] = getColumnString(cursor, "_version");
      }
    } catch (Exception e) {
      Log.d(LOG_TAG, "can't load uuid from contentprovider");
    } finally {
      // release cursor
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  private static String getColumnString(Cursor cursor, String columnName) {
    String result = null;
    try {
      // getColumnIndex returns -1 for a missing column, which makes getString throw; the catch
      // turns that into null.
      result = cursor.getString(cursor.getColumnIndex(columnName));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public static String queryUdid(Context context) {
    // Empty when no row comes back or the query fails; null when the row has no readable udid
    // column.
    String result = new String();
    Cursor cursor = null;
    try {
      Uri uri = Uri.parse("content://com.mivarex.push.provider.UDIDProvider");
      cursor = context.getContentResolver().query(uri, null, null, null, null);
      if (cursor != null && cursor.moveToNext()) {
        result = getColumnString(cursor, "_udid");
      }
    } catch (Exception e) {
      Log.d(LOG_TAG, "can't load uuid from contentprovider");
    } finally {
      // release cursor
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }
}
