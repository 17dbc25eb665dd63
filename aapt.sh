#!/bin/bash
# Android resource step for a Maven build, run in generate-sources by exec-maven-plugin after
# maven-dependency-plugin has copied the AAR dependencies to target/aar/main (runtime scope) and
# target/aar/test (test scope). It
#  1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into target/classes
#     (test-only AARs into target/test-classes), so javac and surefire see them;
#  2. stages each AAR's res/ so that aapt from Android 10 accepts it (see below);
#  3. runs aapt: app res + AAR res -> target/resources.ap_ and R.java (app package, extra
#     packages, and one R per AAR package) in target/generated-sources/r;
#  4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
# Usage: aapt.sh <basedir> <app package> <extra packages, colon-separated, may be empty> <minSdk>
set -euo pipefail
base=$1; pkg=$2; extra=${3:-}; minsdk=${4:-21}
t=$base/target; gen=$t/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack <zip> <dir>; unzip when present, else the JDK's jar tool
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
classes() { # classes <aar dir> <dest>
  for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$2"; done
  rm -rf "$2/META-INF"
}

S=(-S "$base/src/main/res"); libs=
rm -rf "$t/aar-res"
for a in "$t"/aar/main/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unpack "$a" "$d"
  classes "$d" "$t/classes"
  libs="$libs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -d "$d/res" ] || continue
  # aapt from Android 10 knows API 29: leave out resource folders for API 30 and later
  r=$t/aar-res/$(basename "$d"); mkdir -p "$r"
  for q in "$d"/res/*/; do
    [ -d "$q" ] || continue
    [[ $(basename "$q") =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > 29 )) && continue
    cp -r "$q" "$r/"
  done
  S+=(-S "$r")
done
for a in "$t"/aar/test/*.aar; do # test-only AARs, e.g. androidx.test:monitor from Robolectric
  [ -f "$t/aar/main/$(basename "$a")" ] && continue
  d=${a%.aar}; rm -rf "$d"; unpack "$a" "$d"; classes "$d" "$t/test-classes"
done

# AAR resources are written for aapt2; rewrite what aapt 1 rejects:
#  - <id name="x"/>                   -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> in a declare-styleable -> no format
#  - <dimen name="x">30%</dimen>      -> <item name="x" type="dimen">30%</item>
#  - android:lStar (API 31) in core's ColorStateListItem -> a local attr "android_lStar": the
#    R.styleable field keeps its name (ColorStateListItem_android_lStar), so core's code links
#  - <macro name="x">v</macro> (aapt2 only): dropped, each @macro/x replaced by v
#  - "@id/x" pointing forward in a layout -> "@+id/x"
macros=$t/aar-res/macros.sed
{ grep -rhoZ '<macro name="[^"]*">[^<]*</macro>' "$t/aar-res" || true; } | tr '\0' '\n' \
  | sed 's|<macro name="\([^"]*\)">\([^<]*\)</macro>|s\|@macro/\1\\([<"]\\)\|\2\\1\|g|' > "$macros"
{ grep -rlZE '<id |<attr format="[^"]*" name="android:|%</dimen>|android:lStar|<macro |@macro/' "$t/aar-res" || true; } \
  | xargs -0r sed -i -f "$macros" -e '
      s|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g
      s|<attr format="[^"]*" name="android:|<attr name="android:|g
      s|<dimen name=\("[^"]*"\)>\([^<]*%\)</dimen>|<item name=\1 type="dimen">\2</item>|g
      s|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g
      s|android:lStar="[^"]*"||g
      /<macro name=/d'
{ grep -rlZ --exclude-dir='values*' '"@id/' "$t/aar-res" || true; } | xargs -0r sed -i 's|"@id/|"@+id/|g'

rm -rf "$gen"; mkdir -p "$gen"
A=(); [ -d "$base/src/main/assets" ] && A=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --min-sdk-version "$minsdk" \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${S[@]}" "${A[@]}" \
  -J "$gen" --custom-package "$pkg" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"

# Each AAR's classes use their own <package>.R. Rather than 40 full copies of the app's R
# (aapt --extra-packages), give each library package an R whose nested classes extend the
# app's: the JVM finds a static field in the superclass, and the ids are the same.
appR=$gen/${pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
nested=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$appR")
for p in $libs; do
  [ -f "$gen/${p//.//}/R.java" ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for c in $nested; do echo "  public static final class $c extends $pkg.R.$c {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
EOP
