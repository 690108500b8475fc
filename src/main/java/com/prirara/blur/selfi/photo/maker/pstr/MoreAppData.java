package com.prirara.blur.selfi.photo.maker.pstr;

/**
 * One entry of CC.liveMoreAppDatas. Nothing reads its contents yet.
 */
public class MoreAppData {
}
