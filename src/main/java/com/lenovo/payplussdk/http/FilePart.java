/*
 * Pairs a file with the form field name it is sent under, with the content type defaulting to
 * application/octet-stream.
 */
package com.lenovo.payplussdk.http;

import java.io.File;

public final class FilePart {

    String name;
    File file;
    String contentType = "application/octet-stream";

    public FilePart(File file, String param) {
        this.name = param;
        this.file = file;
    }

}
