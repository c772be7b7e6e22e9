#!/usr/bin/env bash
# Android build steps that plain Maven lacks, run by exec-maven-plugin in generate-sources:
#  1. explode every AAR that maven-dependency-plugin copied to target/aar-files/
#     into target/aar/<groupId.artifactId>/
#  2. put each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (main AARs) or target/test-classes (androidx.test.* AARs, and androidx fragment, which
#     the run needs and the Kotlin compile must not see)
#  0. copy the sources that are in the build to target/main-src (build/excluded.txt)
#  3. run Debian's aapt (v1): R.java for the app package + --extra-packages for every
#     library package, and target/resources.ap_ + merged manifest/assets for Robolectric.
# usage: android-prep.sh <basedir> <builddir>
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?builddir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_PKG=obnovik.com.dddcoker
# app-owned packages whose code references <pkg>.R (AAR packages are added below).
# Never list a package whose R class is committed: com.android.databinding.library keeps its
# R.java with literal ids (it stays and is compiled); that package stays out, public.xml pins the ids
EXTRA=(obnovik.com.libtools)

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # extract <zip> <destdir> [exclude-glob]
  mkdir -p "$2"
  if command -v unzip >/dev/null; then   # exit 11 = exclude pattern matched nothing
    local x=(); if [ -n "${3:-}" ] && unzip -Z1 "$1" | grep -q "^${3%\*}"; then x=(-x "$3"); fi
    unzip -qqo "$1" -d "$2" "${x[@]}" || { rc=$?; [ $rc -eq 11 ] || [ $rc -eq 1 ] || return $rc; }
  else (cd "$2" && jar xf "$1"); fi
}

# 1 + 2 -----------------------------------------------------------------------------
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes"
for aar in "$OUT"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$OUT/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; extract "$aar" "$dir"
    case "$name" in androidx.test.*|androidx.fragment.*) cls="$OUT/test-classes" ;; *) cls="$OUT/classes" ;; esac
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$cls" 'META-INF/*'
    done
    touch "$dir/.done"
  fi
done

# 0 -----------------------------------------------------------------------------------
# the sources that compile: src/main/java and stubs/java, less the paths (globs, relative to
# src/main/java) listed in build/excluded.txt, into target/main-src
SRC=$OUT/main-src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -rp "$BASE/src/main/java/." "$SRC/"
[ -d "$BASE/stubs/java" ] && cp -rp "$BASE/stubs/java/." "$SRC/"
shopt -s globstar nullglob
while read -r pat; do
  pat=${pat%%#*}; pat=${pat%% }; [ -n "$pat" ] || continue
  for f in "$SRC"/$pat; do rm -rf "$f"; done
done < "$BASE/build/excluded.txt"
shopt -u globstar nullglob

# 3 -----------------------------------------------------------------------------------
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/merged-assets" "$OUT/merged-manifest"
RESDIRS=("$BASE/src/main/res" "$BASE/stubs/res")   # first -S wins: the app's own res first
for d in $(ls -d "$OUT"/aar/*/ | sort); do
  d=${d%/}
  case "$(basename "$d")" in androidx.test.*) continue ;; esac
  # the androidx libraries (needed by utilcode and BigImageViewer) bring classes only: their appcompat
  # resources carry the support library's names with androidx widget classes
  if [[ "$(basename "$d")" != androidx.* ]] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RESDIRS+=("$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && EXTRA+=("$p")
  fi
done
for a in "$OUT"/aar/*/assets; do [ -d "$a" ] && cp -r "$a/." "$OUT/merged-assets/"; done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/merged-assets/"
RES=(); for d in "${RESDIRS[@]}"; do RES+=(-S "$d"); done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
# the library manifests of the support libraries declare nothing the app needs at test
# time, so the app manifest serves as the merged manifest
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/merged-manifest/AndroidManifest.xml"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/merged-manifest/AndroidManifest.xml" "${RES[@]}" -A "$OUT/merged-assets" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA_PKGS" \
  -F "$OUT/resources.ap_"
# a manifest with custom <permission>s makes aapt write <pkg>/Manifest.java for every
# package; the app keeps its own Manifest.java in src/, so drop the generated ones
find "$GEN" -name Manifest.java -delete
echo "android-prep: R.java for $APP_PKG and ${EXTRA_PKGS//:/ }; $(( ${#RES[@]} / 2 )) res dirs -> $OUT/resources.ap_"
