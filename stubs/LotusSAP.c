/*
 * Stand-in for the native library LotusSAP (libLotusSAP.so), which starts
 * Lotus Notes and SAP GUI for unnamed.TreeLotusSAP. Those host programs are
 * not here: each function only writes through Java's System.out what it
 * would start, and returns 0.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* writes text with System.out.println */
static void println(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

/* writes prefix followed by the strings, separated by blanks; a null string as "null" */
static void say(JNIEnv *env, const char *prefix, int count, jstring *strings)
{
	const char *chars[3];
	size_t size = strlen(prefix) + 1;
	int i;

	for (i = 0; i < count; i++) {
		chars[i] = strings[i] ? (*env)->GetStringUTFChars(env, strings[i], NULL) : "null";
		size += strlen(chars[i]) + 1;
	}
	char *line = malloc(size);
	strcpy(line, prefix);
	for (i = 0; i < count; i++) {
		if (i > 0) strcat(line, " ");
		strcat(line, chars[i]);
		if (strings[i]) (*env)->ReleaseStringUTFChars(env, strings[i], chars[i]);
	}
	println(env, line);
	free(line);
}

JNIEXPORT jint JNICALL Java_unnamed_TreeLotusSAP_StartLotus(JNIEnv *env, jclass cls, jstring cmd)
{
	say(env, "Lotus Notes: ", 1, &cmd);
	return 0;
}

JNIEXPORT jint JNICALL Java_unnamed_TreeLotusSAP_StartSap(JNIEnv *env, jclass cls, jstring lang, jstring client, jstring user)
{
	jstring strings[3] = { lang, client, user };
	say(env, "SAP R/3: ", 3, strings);
	return 0;
}
