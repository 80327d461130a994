/*
 * Stand-in for the native library "ve" of com.video.editorandroid.FFmpegcmd: instead of an ffmpeg
 * built into the app, it runs Debian's ffmpeg with the given arguments. args[0] is only a program
 * name ("ffmpeg" or "ve"); the rest are ffmpeg's. Returns ffmpeg's exit status (-1 when it could not
 * be run). ffmpeg's stdin is /dev/null and its stdout goes to stderr, since a test runner may talk to
 * the JVM over stdin/stdout.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_video_editorandroid_FFmpegcmd_ffmpeg(JNIEnv *env, jclass cls, jobjectArray args)
{
    jsize count = (*env)->GetArrayLength(env, args);
    char **argv = calloc(count + 1, sizeof(char *));
    argv[0] = strdup("ffmpeg");
    for (jsize i = 1; i < count; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, arg, chars);
        (*env)->DeleteLocalRef(env, arg);
    }

    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        int devnull = open("/dev/null", O_RDONLY);
        dup2(devnull, 0);
        dup2(2, 1);
        execvp("ffmpeg", argv);
        _exit(127);
    } else if (pid > 0 && waitpid(pid, &status, 0) == pid) {
        status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    } else {
        status = -1;
    }

    for (jsize i = 0; i < count; i++) {
        free(argv[i]);
    }
    free(argv);
    return status;
}
