/*
 * Stand-in for the native library "PocketChannel" (the phone's camera, encoder and streaming
 * library), which can't be had here. It is not that library: it implements only the native
 * methods of PocketChannelNative that PocketChannel calls. Streaming opens a plain TCP connection
 * to the server that set_vss_rtsp keeps and writes the audio bytes to it; no video is captured or
 * encoded, and the preview calls keep state only.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define JNI_FN(name) Java_com_pribeno_android_pocketchannel_PocketChannelNative_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char server_host[256];
static int server_port;
static int sock = -1;
static int link_up;
static unsigned generation;          /* counts connections, so a late write failure spares a new one */
static long long connected_at;   /* ms */
static long long bytes_sent;
static int enc_framerate, enc_bitrate;
static int reconnect_times;
static int camera_open, has_display, previewing;

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

/* Both below are called with the lock held. */
static void close_connection(void)
{
    if (sock >= 0) {
        shutdown(sock, SHUT_RDWR);
        close(sock);
    }
    sock = -1;
    link_up = 0;
}

static int open_connection(void)
{
    struct addrinfo hints, *list, *ai;
    char port[16];
    int fd = -1;

    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(port, sizeof port, "%d", server_port);
    if (getaddrinfo(server_host, port, &hints, &list) != 0)
        return -1;
    for (ai = list; ai != NULL; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
            break;
        if (fd >= 0)
            close(fd);
        fd = -1;
    }
    freeaddrinfo(list);
    if (fd < 0)
        return -1;
    sock = fd;
    link_up = 1;
    generation++;
    connected_at = now_ms();
    bytes_sent = 0;
    return 0;
}

JNIEXPORT void JNICALL JNI_FN(native_1setup)(JNIEnv *env, jobject self, jobject camera, jobject weak, jboolean p2p)
{
    camera_open = 1;
}

JNIEXPORT void JNICALL JNI_FN(native_1release)(JNIEnv *env, jobject self)
{
    camera_open = previewing = 0;
}

JNIEXPORT void JNICALL JNI_FN(setPreviewDisplay)(JNIEnv *env, jobject self, jobject surface)
{
    has_display = surface != NULL;
}

JNIEXPORT void JNICALL JNI_FN(startPreview)(JNIEnv *env, jobject self)
{
    previewing = 1;
}

JNIEXPORT void JNICALL JNI_FN(stopPreview)(JNIEnv *env, jobject self)
{
    previewing = 0;
}

JNIEXPORT void JNICALL JNI_FN(set_1vss_1rtsp)(JNIEnv *env, jobject self, jstring host, jint port,
                                              jstring id, jint local_port, jint file_id)
{
    const char *chars = (*env)->GetStringUTFChars(env, host, NULL);

    pthread_mutex_lock(&lock);
    snprintf(server_host, sizeof server_host, "%s", chars);
    server_port = port;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, host, chars);
}

JNIEXPORT jint JNICALL JNI_FN(startRecording)(JNIEnv *env, jobject self, jint size, jint bitrate, jint framerate)
{
    int ret;

    pthread_mutex_lock(&lock);
    close_connection();
    ret = open_connection();
    if (ret == 0) {
        enc_bitrate = bitrate;
        enc_framerate = framerate;
        reconnect_times = 0;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL JNI_FN(stopRecording)(JNIEnv *env, jobject self)
{
    /* Only this thread closes the socket: shut it first, so that a write blocked in InputAudio ends. */
    if (sock >= 0)
        shutdown(sock, SHUT_RDWR);
    pthread_mutex_lock(&lock);
    close_connection();
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI_FN(InputAudio)(JNIEnv *env, jobject self, jbyteArray buffer, jint offset, jint length, jlong timestamp)
{
    jbyte *data;
    const char *p;
    int fd, left = length;
    unsigned gen;

    pthread_mutex_lock(&lock);
    fd = link_up ? sock : -1;
    gen = generation;
    pthread_mutex_unlock(&lock);
    if (fd < 0)
        return -1;

    data = (*env)->GetByteArrayElements(env, buffer, NULL);
    for (p = (const char *)data + offset; left > 0; ) {
        ssize_t n = send(fd, p, left, MSG_NOSIGNAL);
        if (n < 0 && errno == EINTR)
            continue;
        if (n <= 0)
            break;
        p += n;
        left -= n;
    }
    (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);

    pthread_mutex_lock(&lock);
    if (gen == generation) {
        bytes_sent += length - left;
        if (left > 0)
            link_up = 0;
    }
    pthread_mutex_unlock(&lock);
    return left > 0 ? -1 : length;
}

JNIEXPORT jint JNICALL JNI_FN(get_1network_1status)(JNIEnv *env, jobject self)
{
    char c;
    int status;

    pthread_mutex_lock(&lock);
    if (link_up) {
        ssize_t n = recv(sock, &c, 1, MSG_PEEK | MSG_DONTWAIT);
        if (n == 0 || (n < 0 && errno != EAGAIN && errno != EWOULDBLOCK))
            link_up = 0;
    }
    status = link_up;
    pthread_mutex_unlock(&lock);
    return status;
}

JNIEXPORT jint JNICALL JNI_FN(get_1connection_1time)(JNIEnv *env, jobject self)
{
    int seconds;

    pthread_mutex_lock(&lock);
    seconds = sock >= 0 ? (int)((now_ms() - connected_at) / 1000) : 0;
    pthread_mutex_unlock(&lock);
    return seconds;
}

JNIEXPORT jint JNICALL JNI_FN(get_1network_1bitrate)(JNIEnv *env, jobject self)
{
    long seconds;
    int bits;

    pthread_mutex_lock(&lock);
    seconds = (now_ms() - connected_at) / 1000;
    bits = sock >= 0 ? (int)(bytes_sent * 8 / (seconds > 0 ? seconds : 1)) : 0;
    pthread_mutex_unlock(&lock);
    return bits;
}

JNIEXPORT jint JNICALL JNI_FN(get_1enc_1framerate)(JNIEnv *env, jobject self)
{
    return enc_framerate;
}

JNIEXPORT jint JNICALL JNI_FN(get_1enc_1bitrate)(JNIEnv *env, jobject self)
{
    return enc_bitrate;
}

JNIEXPORT void JNICALL JNI_FN(reconnect)(JNIEnv *env, jobject self)
{
    char message[320];
    int ret;

    pthread_mutex_lock(&lock);
    reconnect_times++;
    close_connection();
    ret = open_connection();
    snprintf(message, sizeof message, "cannot reconnect to %s:%d", server_host, server_port);
    pthread_mutex_unlock(&lock);
    if (ret < 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), message);
}

JNIEXPORT jint JNICALL JNI_FN(get_1reconnect_1times)(JNIEnv *env, jobject self)
{
    return reconnect_times;
}
