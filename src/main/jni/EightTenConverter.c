/*
 * EightTenConverter: the standard 8b/10b code for com.quadedor.copni.Wrap8b10b.
 *
 * A symbol is 9 bits: bit 8 set marks the control symbol K.x.y, the low 8 bits are HGF EDCBA.
 * A code is 10 bits abcdei fghj, with a as bit 9 and j as bit 0.
 * Disparity 0 is the negative, 1 the positive running disparity.
 */
#include <jni.h>

/* 5b/6b sub-blocks abcdei for D.x, at negative and positive running disparity */
static const int SIX[32][2] = {
    {047, 030}, {035, 042}, {055, 022}, {061, 061}, {065, 012}, {051, 051}, {031, 031}, {070, 007},
    {071, 006}, {045, 045}, {025, 025}, {064, 064}, {015, 015}, {054, 054}, {034, 034}, {027, 050},
    {033, 044}, {043, 043}, {023, 023}, {062, 062}, {013, 013}, {052, 052}, {032, 032}, {072, 005},
    {063, 014}, {046, 046}, {026, 026}, {066, 011}, {016, 016}, {056, 021}, {036, 041}, {053, 024}
};
/* K.28's sub-block */
static const int SIX_K28[2] = {017, 060};

/* 3b/4b sub-blocks fghj for D.x.y (P7 at y = 7), at the running disparity after the 6b block */
static const int FOUR[8][2] = {
    {013, 004}, {011, 011}, {005, 005}, {014, 003}, {015, 002}, {012, 012}, {006, 006}, {016, 001}
};
/* the alternate D.x.A7 */
static const int FOUR_A7[2] = {007, 010};
/* 3b/4b sub-blocks for K.x.y */
static const int FOUR_K[8][2] = {
    {013, 004}, {006, 011}, {012, 005}, {014, 003}, {015, 002}, {005, 012}, {011, 006}, {007, 010}
};

static int ones(int v) {
    int n = 0;
    for (; v; v >>= 1) n += v & 1;
    return n;
}

/* Encodes a symbol: 0 with *code and *disparity set, or -1 for a symbol that is no control symbol */
static int encode(int symbol, int disparity, int *code, int *disparityOut) {
    int control = (symbol >> 8) & 1;
    int x = symbol & 31, y = (symbol >> 5) & 7;
    int six, four;

    if (control && x != 28 && !(y == 7 && (x == 23 || x == 27 || x == 29 || x == 30)))
        return -1;
    six = (control && x == 28) ? SIX_K28[disparity] : SIX[x][disparity];
    if (ones(six) != 3)
        disparity = !disparity;

    if (control)
        four = FOUR_K[y][disparity];
    else if (y == 7 && ((!disparity && (x == 17 || x == 18 || x == 20))
                        || (disparity && (x == 11 || x == 13 || x == 14))))
        four = FOUR_A7[disparity];
    else
        four = FOUR[y][disparity];
    if (ones(four) != 2)
        disparity = !disparity;

    *code = (six << 4) | four;
    *disparityOut = disparity;
    return 0;
}

/* Decodes a code: the symbol whose encoding at this disparity it is, or -1 */
static int decode(int code, int disparity, int *symbol, int *disparityOut) {
    int candidate, c, d;
    for (candidate = 0; candidate < 512; candidate++) {
        if (encode(candidate, disparity, &c, &d) == 0 && c == code) {
            *symbol = candidate;
            *disparityOut = d;
            return 0;
        }
    }
    return -1;
}

static int convert(JNIEnv *env, jobject self, int toCode) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID originalSymbol = (*env)->GetFieldID(env, cls, "originalSymbol", "S");
    jfieldID originalDisparity = (*env)->GetFieldID(env, cls, "originalDisparity", "S");
    int in = (*env)->GetShortField(env, self, originalSymbol);
    int disparity = (*env)->GetShortField(env, self, originalDisparity) != 0;
    int out, disparityOut, result;

    result = toCode ? encode(in & 0x1FF, disparity, &out, &disparityOut)
                    : decode(in & 0x3FF, disparity, &out, &disparityOut);
    if (result != 0)
        return result;
    (*env)->SetShortField(env, self, (*env)->GetFieldID(env, cls, "resultSymbol", "S"), (jshort) out);
    (*env)->SetShortField(env, self, (*env)->GetFieldID(env, cls, "resultDisparity", "S"), (jshort) disparityOut);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_quadedor_copni_Wrap8b10b_encode_18b10b(JNIEnv *env, jobject self) {
    return convert(env, self, 1);
}

JNIEXPORT jint JNICALL Java_com_quadedor_copni_Wrap8b10b_decode_18b10b(JNIEnv *env, jobject self) {
    return convert(env, self, 0);
}
