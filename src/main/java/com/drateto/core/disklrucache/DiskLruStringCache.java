/*
 * Stores and retrieves strings as single-value entries of a DiskLruCache kept in a folder under
 * the app's cache directory. A constructor opens the cache once, tagging it with the app version
 * from LRUCacheHelper; if opening fails, the exception is only printed and mDiskCache stays null.
 * putString writes UTF-8 bytes through an Editor and commits them, getString reads a Snapshot back
 * into a String, and containsKey and reMoveKey look up and delete entries. With no open cache, the
 * query methods return null, 0 or false instead of throwing.
 */
package com.drateto.core.disklrucache;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class DiskLruStringCache implements StringCache
{
    /**
     * Each entry holds exactly one value, so reads and writes always use stream index 0.
     */
    private static final int VALUE_COUNT = 1;
    private static String uniqueName = "StringCache";
    /**
     * Default buffer size for both streams: 8388608 bytes, that is 8 × 1024 × 1024. Because the
     * field is static, every instance shares it.
     */
    private static int ioBufferSize = 8388608;
    private DiskLruCache mDiskCache;

    private int APP_VERSION = 1;


    public DiskLruStringCache(Context context)
    {
        this(context, uniqueName, ioBufferSize);
    }

    public DiskLruStringCache(Context context, int ioBufferSize)
    {
        this(context, uniqueName, ioBufferSize);
    }

    public DiskLruStringCache(Context context, String uniqueName)
    {
        this(context, uniqueName, ioBufferSize);
    }

    public DiskLruStringCache(Context context, String uniqueName, int ioBufferSize)
    {
        // The app version is passed to DiskLruCache.open below as the cache's version number.
        APP_VERSION = LRUCacheHelper.getAppVersion(context);
        try
        {
            File diskCacheDir = getDiskCacheDir(context, uniqueName);
            // Assigning the static field means every instance now uses the size given to the most
            // recently constructed one.
            DiskLruStringCache.ioBufferSize = ioBufferSize;
            mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, ioBufferSize);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean writeStringToFile(String data, DiskLruCache.Editor editor)
            throws IOException
    {
        OutputStream outputStream = null;
        try
        {
            // The buffered stream is closed in finally, so its buffered bytes reach the editor's
            // stream before putString commits.
            outputStream = new BufferedOutputStream(editor.newOutputStream(0), ioBufferSize);
            outputStream.write(data.getBytes("UTF-8"));
            // Returns true once the bytes are written; a write failure leaves as an IOException
            // instead.
            return true;
        } finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
    }

    public void clearCache()
    {
        try
        {
            mDiskCache.delete();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean containsKey(String key)
    {

        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try
        {
            // The snapshot is only needed to test presence, and it is closed in finally so its
            // open stream is released.
            snapshot = mDiskCache.get(key);
            contained = snapshot != null;
        } catch (Exception e)
        {
            e.printStackTrace();

        } finally
        {
            if (snapshot != null)
            {
                snapshot.close();
            }
        }

        return contained;

    }

    public File getCacheFolder()
    {
        return mDiskCache == null ? null : mDiskCache.getDirectory();
    }

    public File getDiskCacheDir(Context context, String uniqueName)
    {
        String cachePath;
        // The external cache is chosen when storage is mounted or not removable, and the internal
        // cache otherwise. If getExternalCacheDir returns null, the NullPointerException is caught
        // by the constructor, which leaves mDiskCache null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())
        {
            cachePath = context.getExternalCacheDir().getPath();
        } else
        {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public List<String> getKeys()
    {
        L.d("" + mDiskCache);

        return mDiskCache == null ? null : mDiskCache.getAllKeys();
    }

    public long getSize()
    {
        return mDiskCache == null ? 0 : mDiskCache.size();
    }

    @Override
    public String getString(String key)
    {
        String str = null;
        DiskLruCache.Snapshot snapshot = null;

        try
        {
            snapshot = mDiskCache.get(key);
            if (snapshot == null)
            {
                return str;
            }
            final InputStream ins = snapshot.getInputStream(0);
            if (ins != null)
            {
                final BufferedInputStream buffIn = new BufferedInputStream(
                        ins, ioBufferSize);
                // Reads the whole value in chunks of up to ioBufferSize bytes and appends each
                // chunk to the result.
                byte[] buff = new byte[ioBufferSize];
                int len = -1;
                StringBuffer result = new StringBuffer();
                while ((len = buffIn.read(buff)) != -1)
                {
                    result.append(new String(buff, 0, len));
                }
                str = result.toString();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (snapshot != null)
            {
                snapshot.close();
            }
        }

        return str;
    }

    @Override
    public void putString(String key, String data)
    {
        DiskLruCache.Editor editor = null;
        try
        {
            // With no open cache, editor stays null and the method returns without storing
            // anything.
            editor = mDiskCache != null ? mDiskCache.edit(key) : null;

            if (editor == null)
            {
                return;
            }

            if (writeStringToFile(data, editor))
            {
                // The cache is flushed before the edit is committed.
                mDiskCache.flush();
                editor.commit();
            } else
            {
                editor.abort();
            }

        } catch (Exception e)
        {
            // Any failure while writing aborts the edit, and a failure while aborting is ignored,
            // so putString never throws.
            if (editor != null)
            {
                try
                {
                    editor.abort();
                } catch (Exception abortError)
                {
                    // the failed edit is dropped either way
                }

            }
        }
    }

    public void reMoveKey(String key)
    {
        try
        {
            // containsKey catches lookup errors and returns false, so a key that cannot be read is
            // not removed.
            if (containsKey(key))
            {
                mDiskCache.remove(key);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
