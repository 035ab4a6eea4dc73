/*
 * Tracks GL texture ids by tile key and batches their deletion. removeTextureId and releaseAll
 * move ids into a direct IntBuffer, and deleteTextures deletes every id queued since its last call
 * and resets the buffer. The buffer starts at 300 ids and doubles whenever it fills.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class TextureIdCache {
	/**
	 * A Hashtable, so each single call on it is synchronized.
	 */
	private Hashtable<String, Integer> textureIds = new Hashtable<String, Integer>();
	private IntBuffer textureIdBuffer;

	public TextureIdCache() {
		// temporarily create the buffer to hold the ids so we can call 
		// GL10.deleteTextures()
		allocateBuffer();
	}
	
	private void allocateBuffer() {
		if(textureIdBuffer == null) {
			// 300 ints of 4 bytes each, in native byte order, as GL expects.
			ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(300 * 4);
			tmpBuffer.order(ByteOrder.nativeOrder());
			textureIdBuffer = tmpBuffer.asIntBuffer();
		}
	}

	public void putTextureId(String key, int id) {
		textureIds.put(key, Integer.valueOf(id));
	}
	
	public void deleteTextures(GL10 gl) {
		if (textureIdBuffer != null) {
			// The buffer position is the number of ids queued since the last deletion.
			int size = textureIdBuffer.position();
			if (size > 0) {
				((Buffer) textureIdBuffer).rewind();
				// After the rewind GL reads the ids from index 0; the clear that follows makes
				// room for new ids.
				gl.glDeleteTextures(size, textureIdBuffer);
				((Buffer) textureIdBuffer).clear();
			}
		}
	}
	
	public void releaseAll(GL10 gl) {		
		if (textureIdBuffer != null) {
			Set<String> keys = textureIds.keySet();
			for (String tileKey : keys) {
				int id = textureIds.get(tileKey).intValue();
				// Every tracked id is queued, then all are deleted in one call.
				putId(id);
			}
			deleteTextures(gl);
		}
		textureIds.clear();
	}

    public void removeTextureId(String key) {
        Integer texId = textureIds.remove(key);
        if (texId != null) {
            putId(texId.intValue());
        }
    }

    private void putId(int id) {
        // When full, a buffer of twice the capacity is made and the queued ids copied over: a full
        // 300-id buffer becomes 600 with position 300, and the new id goes in after them.
        if (!textureIdBuffer.hasRemaining()) {
            ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(textureIdBuffer.capacity() * 2 * 4);
            tmpBuffer.order(ByteOrder.nativeOrder());
            IntBuffer grown = tmpBuffer.asIntBuffer();
            ((Buffer) textureIdBuffer).flip();
            grown.put(textureIdBuffer);
            textureIdBuffer = grown;
        }
        textureIdBuffer.put(id);
    }
}
