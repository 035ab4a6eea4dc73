/*
 * Stores map tile images on disk and reads them back by tile index. Coordinates a() and b() fall
 * into 128 by 128 blocks; each block has one .idx file of 16384 four-byte slots and one .dat file,
 * under directories named from c() and the block numbers divided by 10. writeTile appends a
 * length-prefixed image to the .dat file and stores its start offset in the cell's slot;
 * readBitmap follows the slot back and decodes the bytes. Integers on disk hold the most
 * significant byte first, and a slot of -1 marks no tile. Every path hangs off getCacheRoot, so a
 * null root stops reads and writes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.engine.ea;
import com.tencent.tencentmap.mapsdk.maps.engine.ft;
import com.tencent.tencentmap.mapsdk.maps.engine.ib;
import com.tencent.tencentmap.mapsdk.maps.engine.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class TileDiskCache {
    /**
     * Appended to the app files directory in getCacheRoot to form the cache root.
     */
    private static String cacheDirSuffix = "/TencentMapSDK/WorldMap";

    /**
     * Tiles per block side; an index file therefore needs gridSize * gridSize * 4 = 65536 bytes,
     * the size writeTile fills.
     */
    private final int gridSize;

    TileDiskCache() {
        this.gridSize = 128;
    }

    public static TileDiskCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns {idx path, dat path}, or null when there is no cache root; flag true (reads) skips
     * creating directories. Example: a()=300, b()=1500, c()=12 gives x=2, y=11, sx=0, sy=1 and
     * files root/glGrid/12/0/1/12_2_11.idx and .dat.
     */
    private String[] buildPaths(ib requestIndex, boolean flag) {
        String[] destPaths;
        int x = requestIndex.a() / gridSize;
        int y = requestIndex.b() / gridSize;
        // Ten consecutive block numbers in each direction share one directory level.
        int sx = x / 10;
        int sy = y / 10;
        destPaths = new String[2];
        StringBuilder builder = new StringBuilder();
        String cacheRoot = TileDiskCache.getCacheRoot();
        if (cacheRoot == null) {
            destPaths = null;
        } else {
            String gridName = getGridName(requestIndex);
            builder.append(cacheRoot).append("/").append(gridName).append("/").append(requestIndex.c()).append("/");
            builder.append(sx).append("/").append(sy).append("/");
            if (!flag) {
                File file = new File(builder.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            builder.append(requestIndex.c()).append("_").append(x).append("_").append(y);
            destPaths[0] = builder.toString() + ".idx";
            destPaths[1] = builder.toString() + ".dat";
        }
        return destPaths;
    }

    /**
     * Returns the same fixed name for every index; the argument is not read.
     */
    public String getGridName(ib requestIndex) {
        return "glGrid";
    }

    /**
     * Splits n low byte first; callers reverse the result before writing. Example: 300 gives
     * {0x2C, 0x01, 0, 0}, stored as {0, 0, 0x01, 0x2C}.
     */
    private byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n & 0xff00) >> 8);
        b[2] = (byte) ((n & 0xff0000) >> 16);
        b[3] = (byte) ((n & 0xff000000) >> 24);
        return b;
    }

    //大小端切换
    private void reverseBytes(byte[] bytesToReverse) {
        // Null arrays or arrays of any other length are left unchanged.
        if (bytesToReverse != null && bytesToReverse.length == 4) {
            byte temp = bytesToReverse[0];
            bytesToReverse[0] = bytesToReverse[3];
            bytesToReverse[3] = temp;

            temp = bytesToReverse[1];
            bytesToReverse[1] = bytesToReverse[2];
            bytesToReverse[2] = temp;
        }
    }

    /**
     * Reads b low byte first, the inverse of intToBytes, so bytes from disk are reversed before
     * this call. Four 0xFF bytes give -1.
     */
    private int bytesToInt(byte[] b) {
        return (b[0] & 255) | ((b[1] << 8) & 65280) | ((b[2] << 16) & 16711680) | ((b[3] << 24) & -16777216);
    }

    /**
     * Cell inside the block, ordered by a() then b(); non-negative coordinates land in 0..16383.
     * Example: (300, 1500) gives 44 * 128 + 92 = 5724, whose slot starts at byte 22896.
     */
    private int gridIndex(int x, int y) {
        return (x % gridSize) * gridSize + (y % gridSize);
    }

    /**
     * Reads the tile for the request's (c(), d(), e()) and passes it to request.a; false when no
     * tile is found or that call throws.
     */
    public boolean fillBitmap(ft request) {
        Bitmap bitmap = readBitmap(new ib(request.c(), request.d(), request.e()));
        boolean flag = false;
        if (bitmap != null) {
            try {
                request.a(bitmap);
                flag = true;
            } catch (Exception e2) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Returns null on a missing or empty file, unset slot, non-positive length, read error or
     * failed decode; the decode result, even null, is passed to requestIndex.a before returning.
     */
    public Bitmap readBitmap(ib requestIndex) {
        Bitmap bitmap = null;
        String[] strs = this.buildPaths(requestIndex, true);
        // Rejects the null result buildPaths gives when there is no cache root.
        if (strs != null && strs.length == 2 && !strs[0].equals("") && !Arrays.equals(strs, new String[strs.length])) {
            File idxFile = new File(strs[0]);
            if (idxFile.exists() && idxFile.length() != 0) {
                int gridIndex = this.gridIndex(requestIndex.a(), requestIndex.b());
                if (gridIndex >= 0) {
                    byte[] localbytes = new byte[4];
                    // the index file holds one 4-byte offset into the data file per grid cell
                    RandomAccessFile idxAccess = null;
                    try {
                        idxAccess = new RandomAccessFile(idxFile, "r");
                        idxAccess.seek(gridIndex * 4);
                        idxAccess.read(localbytes, 0, 4);
                    } catch (Exception e) {
                        return bitmap;
                    } finally {
                        if (idxAccess != null) {
                            try {
                                idxAccess.close();
                            } catch (Exception e2) {
                            }
                        }
                    }

                    reverseBytes(localbytes);
                    int offset = bytesToInt(localbytes);
                    // A negative offset, such as -1 from an unwritten slot, means the cell has no
                    // tile.
                    if (offset >= 0) {
                        File datFile = new File(strs[1]);
                        if (datFile.exists()) {
                            // each data entry is a 4-byte length followed by the image bytes
                            RandomAccessFile datAccess = null;
                            try {
                                datAccess = new RandomAccessFile(datFile, "r");
                                datAccess.seek(offset);
                                datAccess.read(localbytes, 0, 4);
                            } catch (Exception e) {
                                if (datAccess != null) {
                                    try {
                                        datAccess.close();
                                    } catch (Exception e2) {
                                    }
                                }
                                return bitmap;
                            }

                            reverseBytes(localbytes);
                            int size = bytesToInt(localbytes);
                            // A zero or negative length means there is no entry to read.
                            if (size <= 0) {
                                try {
                                    datAccess.close();
                                } catch (Exception e2) {
                                }
                                return bitmap;
                            }
                            // The buffer is sized from the stored length prefix.
                            byte[] data = new byte[size];
                            try {
                                datAccess.read(data, 0, size);
                            } catch (IOException e) {
                                return bitmap;
                            } finally {
                                try {
                                    datAccess.close();
                                } catch (Exception e2) {
                                }
                            }
                            try {
                                // decodeByteArray returns null for bytes it cannot decode, so
                                // bitmap may stay null.
                                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            } catch (Exception e2) {
                            }
                            requestIndex.a(bitmap);
                            return bitmap;
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Passes the bitmap and PNG format to ea.a and stores the result for the request's (c(), d(),
     * e()) index.
     */
    public boolean saveBitmap(ft request, Bitmap bitmap) {
        return this.writeTile(ea.a(bitmap, Bitmap.CompressFormat.PNG), new ib(request.c(), request.d(), request.e()));
    }

    /**
     * Appends to the block's .dat file, then points the cell's .idx slot at the new entry; true
     * only when both steps finish. Synchronized so two saves on the shared instance cannot
     * interleave appends and slot updates. Saving a cell again appends another entry and moves the
     * slot; the earlier bytes remain in the data file.
     */
    public synchronized boolean writeTile(byte[] data, ib requestIndex) {
        RandomAccessFile raf = null;
        boolean flag = false;
        if (data != null) {
            int len = data.length;
            if (len > 0) {
                String[] strs = this.buildPaths(requestIndex, false);
                boolean result;
                if (strs != null && strs.length == 2 && !strs[0].equals("") && !Arrays.equals(strs, new String[strs.length])) {
                    File datFile = new File(strs[1]);
                    result = false;
                    // A data file that cannot be created aborts the write with false.
                    if (!datFile.exists()) {
                        try {
                            result = datFile.createNewFile();
                        } catch (Exception e) {
                            result = false;
                        }
                        if (!result) {
                            return result;
                        }
                    }
                    result = false;
                    try {
                        // With rws, each write reaches the storage device before the call returns.
                        raf = new RandomAccessFile(datFile, "rws");
                    } catch (Exception e2) {
                    }
                    if (raf != null) {
                        // append length-prefixed entry to the end of the data file
                        byte[] lengthByte = intToBytes(len);
                        reverseBytes(lengthByte);
                        long datOffset = 0;
                        try {
                            // The current file end becomes the entry's offset. Example: a
                            // 1200-byte image in an empty file puts the length at bytes 0..3, the
                            // data at 4..1203, and 0 in the slot.
                            datOffset = raf.length();
                            long seekPos = datOffset;
                            raf.seek(seekPos);
                            raf.write(lengthByte);
                            raf.write(data);
                            raf.close();
                        } catch (Exception e) {
                            IoUtils.closeQuietly(raf);
                            return result;
                        }

                        // The index is touched only after the data is written, so a slot never
                        // points at bytes not yet on disk.
                        File idxFile = new File(strs[0]);
                        if (!idxFile.exists()) {
                            try {
                                result = idxFile.createNewFile();
                            } catch (Exception e3) {
                                result = false;
                            }
                            if (!result) {
                                return result;
                            }
                        }
                        result = false;
                        try {
                            raf = new RandomAccessFile(idxFile, "rws");
                        } catch (Exception e4) {
                            raf = null;
                        }

                        if (raf != null) {
                            long len1 = 0;
                            try {
                                len1 = raf.length();
                            } catch (Exception e5) {
                            }

                            // a new index file gets one empty (-1) slot per grid cell
                            if (len1 == 0) {
                                // Sized gridSize * gridSize * 4; bytes of 0xFF read back as -1.
                                byte[] emptyIndex = new byte[65536];
                                Arrays.fill(emptyIndex, (byte) -1);
                                try {
                                    raf.write(emptyIndex);
                                } catch (Exception e) {
                                    try {
                                        // Truncating after a failed fill leaves the file empty, so
                                        // the next write fills it again instead of using a partial
                                        // index.
                                        raf.setLength(0);
                                    } catch (Exception e7) {
                                    }
                                    IoUtils.closeQuietly(raf);
                                    return result;
                                }
                            }

                            int cellIndex = this.gridIndex(requestIndex.a(), requestIndex.b());
                            // Negative cells, which negative coordinates can produce, are turned
                            // away before seek.
                            if (cellIndex < 0) {
                                try {
                                    raf.close();
                                } catch (Exception e6) {
                                }
                                return result;
                            }

                            long idxPos = cellIndex * 4;
                            try {
                                raf.seek(idxPos);
                            } catch (Exception e) {
                                IoUtils.closeQuietly(raf);
                                return result;
                            }
                            // The offset goes in with the same byte order as the length prefix.
                            byte[] offsetBytes = this.intToBytes((int) datOffset);
                            reverseBytes(offsetBytes);

                            try {
                                raf.write(offsetBytes);
                                raf.close();
                            } catch (Exception e) {
                                IoUtils.closeQuietly(raf);
                                return result;
                            }

                            result = true;
                            return result;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Deletes everything under the cache root but keeps the root directory; false when there is no
     * root, it is not a directory, a delete fails or an exception is thrown.
     */
    public boolean clearCache() {
        boolean result = false;
        String cacheRoot = TileDiskCache.getCacheRoot();
        if (cacheRoot != null) {
            try {
                File cacheFile = new File(cacheRoot);
                if (cacheFile.isDirectory()) {
                    result = this.deleteRecursive(cacheFile);
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Deletes the children of a directory depth first, not the directory itself, and stops with
     * false at the first child that cannot be deleted. A subdirectory left with contents fails its
     * own delete. A plain file gives false; an empty directory gives true.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        boolean result = false;
        if (fileOrDirectory.isDirectory()) {
            File[] fileList = fileOrDirectory.listFiles();
            int i = 0;
            while (i < fileList.length) {
                if (fileList[i].isDirectory()) {
                    this.deleteRecursive(fileList[i]);
                }
                boolean deleteResult = fileList[i].delete();
                if (!deleteResult) {
                    result = false;
                    return result;
                } else {
                    i += 1;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Called on every path build, so it is checked each time whether storage is mounted and
     * READ_EXTERNAL_STORAGE is granted; otherwise, or on an exception, it returns null. When both
     * hold, returns the app files directory plus cacheDirSuffix, creating it if missing.
     */
    public static String getCacheRoot() {
        boolean extStorageInit;
        boolean fileStorePermission;
        boolean readStorePermission;
        String fileStore1 = null;
        extStorageInit = Environment.getExternalStorageState().equals("mounted");
        Context appContext = MapView.getAppContext();
        fileStorePermission = true;
        if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            fileStorePermission = false;
        }
        readStorePermission = true;
        if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            readStorePermission = false;
        }
        String root;
        String directory;
        try {
            // root is overwritten below, so the cache lives under the directory from
            // getFileStreamPath("").
            if (extStorageInit && fileStorePermission && readStorePermission) {
                root = Environment.getExternalStorageDirectory().getPath();
                String fileStorePath = MapView.getAppContext().getFileStreamPath("").getAbsolutePath();
                fileStore1 = fileStorePath;
            }
            if (fileStore1 == null) {
                return null;
            }
            directory = fileStore1 + cacheDirSuffix;
            File file = new File(directory);
            if (!file.exists()) {
                file.mkdirs();
            }
            root = directory;
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            root = null;
        }
        return root;
    }

    /**
     * Holds the single instance, built the first time getInstance touches this class.
     */
    static class InstanceHolder {
        public static final TileDiskCache INSTANCE = new TileDiskCache();
    }
}
