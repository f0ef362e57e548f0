/*
 * Stand-in for Vosk's speech model (Vosk for Android is not served). A model is the folder that
 * the app unpacked or downloaded; the recognition itself is done by Debian's pocketsphinx with its
 * en-us model (see Recognizer), so the folder only has to exist.
 */
package org.vosk;

import java.io.File;
import java.io.IOException;

public class Model {
    final String path;

    public Model(String path) throws IOException {
        if (!new File(path).isDirectory()) {
            throw new IOException("Failed to create a model from " + path);
        }
        this.path = path;
    }
}
