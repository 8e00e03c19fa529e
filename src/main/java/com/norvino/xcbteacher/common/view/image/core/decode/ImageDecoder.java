package com.norvino.xcbteacher.common.view.image.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Provide decoding process. Decoder must produce ready to display {@link android.graphics.Bitmap}.
 *
 */
public interface ImageDecoder {
	/** Decodes image described by {@link ImageDecodingInfo} into {@link android.graphics.Bitmap} */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
