// Stand-in for the Decoder.BASE64Decoder library class: hands on to java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String str) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(str);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
