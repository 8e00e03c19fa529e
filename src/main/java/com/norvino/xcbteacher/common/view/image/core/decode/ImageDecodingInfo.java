package com.norvino.xcbteacher.common.view.image.core.decode;

/**
 * What an ImageDecoder decodes.
 */
public class ImageDecodingInfo {
}
