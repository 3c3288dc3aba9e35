/*
 * mylib: the native effects of com.example.effects.Effects. Each works on the bitmap it is
 * given, keeps alpha and returns that bitmap. Pixels are read and written through Bitmap's own
 * Java methods (getWidth, getHeight, getPixels, setPixels), so the same code runs on a device
 * and on a desktop JVM.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

typedef struct {
	int w, h;
	jint *px;
} Pixels;

static int bitmap_int(JNIEnv *env, jobject bmp, const char *method) {
	jclass cls = (*env)->GetObjectClass(env, bmp);
	return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, method, "()I"));
}

static Pixels read_pixels(JNIEnv *env, jobject bmp) {
	Pixels p;
	p.w = bitmap_int(env, bmp, "getWidth");
	p.h = bitmap_int(env, bmp, "getHeight");
	jintArray arr = (*env)->NewIntArray(env, p.w * p.h);
	jclass cls = (*env)->GetObjectClass(env, bmp);
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
			arr, 0, p.w, 0, 0, p.w, p.h);
	p.px = malloc(sizeof(jint) * p.w * p.h);
	(*env)->GetIntArrayRegion(env, arr, 0, p.w * p.h, p.px);
	(*env)->DeleteLocalRef(env, arr);
	return p;
}

/* Writes the pixels back into bmp, frees them and returns bmp. */
static jobject write_pixels(JNIEnv *env, jobject bmp, Pixels p) {
	jintArray arr = (*env)->NewIntArray(env, p.w * p.h);
	(*env)->SetIntArrayRegion(env, arr, 0, p.w * p.h, p.px);
	jclass cls = (*env)->GetObjectClass(env, bmp);
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
			arr, 0, p.w, 0, 0, p.w, p.h);
	(*env)->DeleteLocalRef(env, arr);
	free(p.px);
	return bmp;
}

#define A(c) (((c) >> 24) & 0xff)
#define R(c) (((c) >> 16) & 0xff)
#define G(c) (((c) >> 8) & 0xff)
#define B(c) ((c) & 0xff)

static int clamp(float v) {
	return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

static jint argb(int a, float r, float g, float b) {
	return (jint) (((unsigned) a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b));
}

typedef jint (*PixelFn)(jint c, const float *arg);

static jobject map_pixels(JNIEnv *env, jobject bmp, PixelFn fn, const float *arg) {
	Pixels p = read_pixels(env, bmp);
	for (int i = 0; i < p.w * p.h; i++)
		p.px[i] = fn(p.px[i], arg);
	return write_pixels(env, bmp, p);
}

/* Box blur: each channel the mean of the pixels within radius along x, then along y. */
static void blur(Pixels p, int radius) {
	jint *tmp = malloc(sizeof(jint) * p.w * p.h);
	for (int pass = 0; pass < 2; pass++) {
		jint *src = pass == 0 ? p.px : tmp, *dst = pass == 0 ? tmp : p.px;
		int dx = pass == 0, dy = pass == 1;
		for (int y = 0; y < p.h; y++)
			for (int x = 0; x < p.w; x++) {
				int sum[4] = { 0, 0, 0, 0 }, n = 0;
				for (int k = -radius; k <= radius; k++) {
					int sx = x + k * dx, sy = y + k * dy;
					if (sx < 0 || sy < 0 || sx >= p.w || sy >= p.h)
						continue;
					jint c = src[sy * p.w + sx];
					sum[0] += A(c), sum[1] += R(c), sum[2] += G(c), sum[3] += B(c);
					n++;
				}
				dst[y * p.w + x] = argb(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n);
			}
	}
	free(tmp);
}

/* Colour dodge of base with blend, written into base: base * 255 / (255 - blend). */
static jobject dodge(JNIEnv *env, jobject bmp, Pixels blend) {
	Pixels p = read_pixels(env, bmp);
	for (int i = 0; i < p.w * p.h && i < blend.w * blend.h; i++) {
		jint c = p.px[i], d = blend.px[i];
		p.px[i] = argb(A(c), R(d) == 255 ? 255 : R(c) * 255.0f / (255 - R(d)),
				G(d) == 255 ? 255 : G(c) * 255.0f / (255 - G(d)),
				B(d) == 255 ? 255 : B(c) * 255.0f / (255 - B(d)));
	}
	free(blend.px);
	return write_pixels(env, bmp, p);
}

static jint invert(jint c, const float *arg) {
	return argb(A(c), 255 - R(c), 255 - G(c), 255 - B(c));
}

static jint saturate(jint c, const float *arg) {
	float grey = 0.299f * R(c) + 0.587f * G(c) + 0.114f * B(c);
	return argb(A(c), grey + (R(c) - grey) * 1.6f, grey + (G(c) - grey) * 1.6f,
			grey + (B(c) - grey) * 1.6f);
}

static jint sepia(jint c, const float *arg) {
	return argb(A(c), 0.393f * R(c) + 0.769f * G(c) + 0.189f * B(c),
			0.349f * R(c) + 0.686f * G(c) + 0.168f * B(c),
			0.272f * R(c) + 0.534f * G(c) + 0.131f * B(c));
}

static jint gamma_curve(jint c, const float *arg) {
	return argb(A(c), 255 * powf(R(c) / 255.0f, 0.6f), 255 * powf(G(c) / 255.0f, 0.6f),
			255 * powf(B(c) / 255.0f, 0.6f));
}

/* Turns the hue by arg[0] degrees, keeping saturation and value. */
static jint tint(jint c, const float *arg) {
	float r = R(c), g = G(c), b = B(c);
	float max = fmaxf(r, fmaxf(g, b)), min = fminf(r, fminf(g, b)), d = max - min, h = 0;
	if (d > 0)
		h = max == r ? fmodf((g - b) / d + 6, 6) : max == g ? (b - r) / d + 2 : (r - g) / d + 4;
	h = fmodf(h * 60 + arg[0], 360);
	if (h < 0)
		h += 360;
	/* Each channel from the turned hue: v - d * clamp(min(k, 4 - k), 0, 1). */
	float out[3];
	for (int i = 0; i < 3; i++) {
		float k = fmodf((i == 0 ? 5 : i == 1 ? 3 : 1) + h / 60, 6);
		out[i] = max - d * fmaxf(0, fminf(1, fminf(k, 4 - k)));
	}
	return argb(A(c), out[0], out[1], out[2]);
}

static jint boost(jint c, const float *arg) {
	return argb(A(c), R(c) * (1 + arg[0]), G(c) * (1 + arg[1]), B(c) * (1 + arg[2]));
}

/* Mixes the pixel with the colour arg[0..2] at strength arg[3]. */
static jint blend(jint c, const float *arg) {
	float k = arg[3];
	return argb(A(c), R(c) * (1 - k) + arg[0] * k, G(c) * (1 - k) + arg[1] * k,
			B(c) * (1 - k) + arg[2] * k);
}

#define EFFECT(name, fn) \
	JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_##name(JNIEnv *env, jclass cls, jobject bmp) { \
		return map_pixels(env, bmp, fn, NULL); \
	}

EFFECT(getInvertBmp, invert)
EFFECT(getApplySaturatedBmp, saturate)
EFFECT(getSepiaBmp, sepia)
EFFECT(getGammaFilter, gamma_curve)

#define BLENDED(name, r, g, b) \
	JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_##name(JNIEnv *env, jclass cls, jobject bmp) { \
		const float arg[] = { r, g, b, 0.35f }; \
		return map_pixels(env, bmp, blend, arg); \
	}

BLENDED(getFirstBlendedBmp, 255, 140, 0)
BLENDED(getSecBlendedBmp, 30, 144, 255)
BLENDED(getThirdBlendedBmp, 255, 20, 147)
BLENDED(getFourthBlendedBmp, 50, 205, 50)
BLENDED(getFifthBlendedBmp, 138, 43, 226)
BLENDED(getSixthBlendedBmp, 255, 215, 0)

JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_getTintBmp(JNIEnv *env, jclass cls,
		jobject bmp, jfloat degrees) {
	const float arg[] = { degrees };
	return map_pixels(env, bmp, tint, arg);
}

JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_getBooostBmp(JNIEnv *env, jclass cls,
		jobject bmp, jfloat r, jfloat g, jfloat b) {
	const float arg[] = { r, g, b };
	return map_pixels(env, bmp, boost, arg);
}

JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_applyBlurEffect(JNIEnv *env, jclass cls,
		jobject bmp) {
	Pixels p = read_pixels(env, bmp);
	blur(p, 8);
	return write_pixels(env, bmp, p);
}

JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_applyPencilSketch(JNIEnv *env,
		jclass cls, jobject bmp, jobject blurredBmp) {
	return dodge(env, bmp, read_pixels(env, blurredBmp));
}

JNIEXPORT jobject JNICALL Java_com_example_effects_Effects_applySimplePencilSketch(JNIEnv *env,
		jclass cls, jobject bmp, jobject blurredBmp, jint radius) {
	Pixels blurred = read_pixels(env, blurredBmp);
	blur(blurred, radius);
	return dodge(env, bmp, blurred);
}
