package com.synovan.flutter_transcoder;

public final class R {
    private R() {}
}
