/*
 * Stand-in for the login module's native library "CtaLib" (loaded by
 * cn.com.chinatelecom.account.lib.base.utils.Helper). The real library builds the encrypted
 * request parameters of the sign-in service; this one holds no keys and decodes nothing: it
 * returns the inputs as plain JSON (or a plain query string), in the shapes the module's Java code
 * reads, so that code runs against the sign-in stand-in (stub.SignInService).
 *
 *   apuelj   -> {"": "<prefetch token>"}        (AuthManager reads opt(""))
 *   cinetw   -> {"p": {...login params...}, "k": "<session key>"}  (JSKitOnClient.encryptParams)
 *   cksfcd / hsstsfcd / stupsfcd -> {"p": {...}, "k": "<session key>"}  (SafeCodeManager)
 *   gtlibxpg -> "appId=..&accessToken=.."      (SafeCodeWebViewActivity query)
 *   cgtusl   -> {...token login params...}      (AuthManager.unifyLessLoginSafe)
 *   gtpubKy  -> ""                              (no key is held)
 * The session key is 16 random bytes in hex, made per call; the sign-in stand-in encrypts the
 * login result with it. Methods of Helper the module never calls are not provided.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct { char *s; size_t len, cap; } buf_t;

static void b_add(buf_t *b, const char *t, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 256;
        while (b->len + n + 1 > cap) cap *= 2;
        b->s = realloc(b->s, cap);
        b->cap = cap;
    }
    memcpy(b->s + b->len, t, n);
    b->len += n;
    b->s[b->len] = 0;
}

static void b_str(buf_t *b, const char *t) { b_add(b, t, strlen(t)); }

/* JSON string literal of t (UTF-8 passes through). */
static void b_json(buf_t *b, const char *t) {
    char esc[8];
    b_str(b, "\"");
    for (const unsigned char *p = (const unsigned char *) (t ? t : ""); *p; p++) {
        if (*p == '"' || *p == '\\') { esc[0] = '\\'; esc[1] = (char) *p; b_add(b, esc, 2); }
        else if (*p < 0x20) { snprintf(esc, sizeof esc, "\\u%04x", *p); b_str(b, esc); }
        else b_add(b, (const char *) p, 1);
    }
    b_str(b, "\"");
}

/* "key":"value" with a leading comma unless first. */
static void b_field(buf_t *b, int first, const char *key, const char *value) {
    if (!first) b_str(b, ",");
    b_json(b, key);
    b_str(b, ":");
    b_json(b, value);
}

static void b_long_field(buf_t *b, const char *key, long long v) {
    char num[32];
    snprintf(num, sizeof num, "%lld", v);
    b_str(b, ",");
    b_json(b, key);
    b_str(b, ":");
    b_str(b, num);
}

/* Percent-encoding for the query string. */
static void b_url(buf_t *b, const char *t) {
    char esc[4];
    for (const unsigned char *p = (const unsigned char *) (t ? t : ""); *p; p++) {
        if ((*p >= 'a' && *p <= 'z') || (*p >= 'A' && *p <= 'Z') || (*p >= '0' && *p <= '9')
                || *p == '-' || *p == '_' || *p == '.' || *p == '~') b_add(b, (const char *) p, 1);
        else { snprintf(esc, sizeof esc, "%%%02X", *p); b_str(b, esc); }
    }
}

static void session_key(char out[33]) {
    unsigned char raw[16];
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = f ? fread(raw, 1, sizeof raw, f) : 0;
    if (f) fclose(f);
    if (got != sizeof raw) {
        srand((unsigned) time(NULL) ^ (unsigned) (size_t) out);
        for (int i = 0; i < 16; i++) raw[i] = (unsigned char) rand();
    }
    for (int i = 0; i < 16; i++) snprintf(out + 2 * i, 3, "%02x", raw[i]);
}

/* Java strings in and out. */
typedef struct { JNIEnv *env; jstring js[8]; const char *cs[8]; int n; } args_t;

static const char *arg(args_t *a, jstring s) {
    const char *c = s ? (*a->env)->GetStringUTFChars(a->env, s, NULL) : NULL;
    a->js[a->n] = s;
    a->cs[a->n] = c;
    a->n++;
    return c ? c : "";
}

static jstring done(args_t *a, buf_t *b) {
    for (int i = 0; i < a->n; i++)
        if (a->cs[i]) (*a->env)->ReleaseStringUTFChars(a->env, a->js[i], a->cs[i]);
    jstring r = (*a->env)->NewStringUTF(a->env, b->s ? b->s : "");
    free(b->s);
    return r;
}

/* {"p":{<fields>},"k":"<key>"}: ends the p object and adds a fresh session key. */
static void end_pk(buf_t *b) {
    char k[33];
    session_key(k);
    b_str(b, ",\"k\":");
    b_json(b, k);
    b_str(b, "},\"k\":");
    b_json(b, k);
    b_str(b, "}");
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_apuelj(
        JNIEnv *env, jclass cls, jobject ctx, jstring appId, jstring appKey, jstring accessCode, jlong ts, jstring keyParam) {
    args_t a = {env};
    buf_t b = {0};
    const char *id = arg(&a, appId);
    arg(&a, appKey);
    const char *code = arg(&a, accessCode);
    char num[32];
    snprintf(num, sizeof num, "%lld", (long long) ts);
    buf_t token = {0};
    b_str(&token, id);
    b_str(&token, "|");
    b_str(&token, code);
    b_str(&token, "|");
    b_str(&token, num);
    b_str(&b, "{");
    b_field(&b, 1, "", token.s);
    b_str(&b, "}");
    free(token.s);
    arg(&a, keyParam);
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_cinetw(
        JNIEnv *env, jclass cls, jobject ctx, jstring appId, jstring appKey, jstring accessCode, jstring token,
        jint type, jlong ts, jstring deviceData) {
    args_t a = {env};
    buf_t b = {0};
    b_str(&b, "{\"p\":{");
    b_field(&b, 1, "appId", arg(&a, appId));
    arg(&a, appKey);
    b_field(&b, 0, "accessCode", arg(&a, accessCode));
    b_field(&b, 0, "token", arg(&a, token));
    b_long_field(&b, "type", type);
    b_long_field(&b, "timeDiff", ts);
    b_field(&b, 0, "deviceData", arg(&a, deviceData));
    end_pk(&b);
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_cksfcd(
        JNIEnv *env, jclass cls, jstring appId, jstring appKey, jstring token, jstring codeType, jstring code) {
    args_t a = {env};
    buf_t b = {0};
    b_str(&b, "{\"p\":{");
    b_field(&b, 1, "appId", arg(&a, appId));
    arg(&a, appKey);
    b_field(&b, 0, "accessToken", arg(&a, token));
    b_field(&b, 0, "codeType", arg(&a, codeType));
    b_field(&b, 0, "code", arg(&a, code));
    end_pk(&b);
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_hsstsfcd(
        JNIEnv *env, jclass cls, jstring appId, jstring appKey, jstring token, jstring subKey) {
    args_t a = {env};
    buf_t b = {0};
    b_str(&b, "{\"p\":{");
    b_field(&b, 1, "appId", arg(&a, appId));
    arg(&a, appKey);
    b_field(&b, 0, "accessToken", arg(&a, token));
    arg(&a, subKey);
    end_pk(&b);
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_stupsfcd(
        JNIEnv *env, jclass cls, jstring appId, jstring appKey, jstring token, jstring code, jstring confirmCode,
        jstring ticket, jstring codeType) {
    args_t a = {env};
    buf_t b = {0};
    b_str(&b, "{\"p\":{");
    b_field(&b, 1, "appId", arg(&a, appId));
    arg(&a, appKey);
    b_field(&b, 0, "accessToken", arg(&a, token));
    b_field(&b, 0, "code", arg(&a, code));
    b_field(&b, 0, "confirmCode", arg(&a, confirmCode));
    b_field(&b, 0, "ticket", arg(&a, ticket));
    b_field(&b, 0, "codeType", arg(&a, codeType));
    end_pk(&b);
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_gtlibxpg(
        JNIEnv *env, jclass cls, jstring appId, jstring appKey, jstring token) {
    args_t a = {env};
    buf_t b = {0};
    b_str(&b, "appId=");
    b_url(&b, arg(&a, appId));
    arg(&a, appKey);
    b_str(&b, "&accessToken=");
    b_url(&b, arg(&a, token));
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_cgtusl(
        JNIEnv *env, jclass cls, jstring appId, jstring appKey, jstring token, jstring netType, jstring deviceData,
        jlong ts, jstring reqId, jstring deviceId) {
    args_t a = {env};
    buf_t b = {0};
    b_str(&b, "{");
    b_field(&b, 1, "appId", arg(&a, appId));
    arg(&a, appKey);
    b_field(&b, 0, "accessToken", arg(&a, token));
    b_field(&b, 0, "netType", arg(&a, netType));
    b_field(&b, 0, "deviceData", arg(&a, deviceData));
    b_long_field(&b, "timeDiff", ts);
    b_field(&b, 0, "reqId", arg(&a, reqId));
    b_field(&b, 0, "deviceId", arg(&a, deviceId));
    b_str(&b, "}");
    return done(&a, &b);
}

JNIEXPORT jstring JNICALL Java_cn_com_chinatelecom_account_lib_base_utils_Helper_gtpubKy(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
