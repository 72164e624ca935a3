package com.synovan.baidustat;

public final class R {
    private R() {}
}
