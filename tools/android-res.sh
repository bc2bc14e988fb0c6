#!/usr/bin/env bash
# Compile the app's Android resources together with those of every AAR that Maven resolved,
# with Debian's aapt, and put the AARs' classes on Maven's class paths.
#
# Called by exec-maven-plugin in the generate-sources phase:
#   bash tools/android-res.sh <project.basedir> <project.build.directory>
# Inputs (written in the initialize phase by maven-dependency-plugin:build-classpath):
#   <build>/android/aars-main.txt  AARs of scopes compile+runtime (':'-separated paths, Maven's order)
#   <build>/android/aars-test.txt  AARs of every scope, test included
#   src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Outputs:
#   <build>/generated-sources/r/**/R.java  R of the app package (aapt) and of every library package
#   <build>/android/resources.apk          compiled resources + binary manifest + assets, for Robolectric
#   <build>/android/R.txt                  the app's symbol table (aapt --output-text-symbols)
#   <build>/classes/**                     classes of the main AARs (classes.jar and libs/*.jar)
#   <build>/test-classes/**                classes of test-only AARs (androidx.test:monitor, ...)
# Environment: AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk),
#   EXTRA_PACKAGES (own library packages, ':'-separated, whose R is the app's).
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail

BASEDIR=$1
BUILD=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
R_AWK=$BASEDIR/tools/r-from-symbols.awk

WORK=$BUILD/android
EXPLODED=$WORK/aars
GEN=$BUILD/generated-sources/r
APK=$WORK/resources.apk
STAMP=$WORK/inputs.sha1

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null 2>&1 || die "'$AAPT' not found: apt-get install aapt android-framework-res"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES not found: apt-get install android-framework-res"
command -v unzip >/dev/null 2>&1 || die "unzip not found: apt-get install unzip"
[ -f "$MANIFEST" ] || die "no $MANIFEST"
{ [ -f "$WORK/aars-main.txt" ] && [ -f "$WORK/aars-test.txt" ]; } || die "AAR lists missing: run it through Maven (mvn test)"

# ':'-separated list file -> one .aar path per line
aar_list() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
mapfile -t MAIN_AARS < <(aar_list "$WORK/aars-main.txt")
mapfile -t ALL_AARS < <(aar_list "$WORK/aars-test.txt")

# ---- up to date? (same AAR lists, same app manifest/res/assets, same scripts) ----
fingerprint() {
  {
    cat "$WORK/aars-main.txt" "$WORK/aars-test.txt" "$0" "$R_AWK"
    echo "$AAPT $FRAMEWORK_RES"
    find "$MANIFEST" "$APP_RES" "$APP_ASSETS" -type f -printf '%p %s %T@\n' 2>/dev/null | sort
  } | sha1sum | cut -d' ' -f1
}
NEW_FP=$(fingerprint)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$NEW_FP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -d "$BUILD/classes" ]; then
  echo "android-res.sh: resources and AAR classes up to date"
  exit 0
fi

# Every @+id/x used in the XML files (not values) of a res dir, declared up front as values resources:
# aapt2 lets a file use @id/x before the @+id/x that declares it (common in ConstraintLayout and
# RelativeLayout layouts), aapt (v1) does not.   $1 = res dir, $2 = values file to write
declare_ids() {
  local ids
  ids=$(find "$1" -name '*.xml' ! -path '*/values*' -exec grep -ho '@+id/[A-Za-z0-9_.]*' {} + 2>/dev/null \
        | sed 's#@+id/##' | sort -u || true)
  if [ -n "$ids" ]; then
    mkdir -p "$(dirname "$2")"
    { echo '<?xml version="1.0" encoding="utf-8"?>'
      echo '<resources>'
      printf '    <item type="id" name="%s"/>\n' $ids
      echo '</resources>'; } > "$2"
  fi
}

# AARs are built with aapt2, which accepts a few things that aapt (v1) rejects; rewrite them in the copy.
fix_res_for_aapt1() { # $1 = res dir of an exploded AAR
  # 1. short form <id name="x"/>  ->  <item type="id" name="x"/>   (aapt: "Found tag id where item is expected")
  # 2. <attr name="android:x" format="..."/> inside a declare-styleable: a format on a framework attribute
  #    is a redefinition for aapt ("Attribute "android:x" has already been defined"): drop the format
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s/[[:space:]]format="[^"]*"//' {} +
  # 3. forward @id references (aapt: "No resource found that matches the given name (at ... with value '@id/x')")
  declare_ids "$1" "$1/values/aapt1-ids.xml"
}

rm -rf "$EXPLODED" "$GEN" "$APK" "$WORK/app-ids"
mkdir -p "$EXPLODED" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

# -S order = precedence (first wins): the app, then the AARs in Maven's order (a library before its dependencies)
RES_ARGS=(-S "$APP_RES")
# the app's own forward @id references: ids go to an extra res dir, so aapt's messages still name src/main/res
declare_ids "$APP_RES" "$WORK/app-ids/values/aapt1-ids.xml"
if [ -d "$WORK/app-ids" ]; then RES_ARGS+=(-S "$WORK/app-ids"); fi
ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then ASSET_ARGS+=(-A "$APP_ASSETS"); fi
APP_PACKAGE=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
[ -n "$APP_PACKAGE" ] || die "no package attribute in $MANIFEST"

declare -A SEEN=()       # aar path -> exploded dir
declare -A PKG_RTXT=()   # library package -> R.txt files of its AARs
PKG_ORDER=()
LIBS_WITH_RES=0

explode() { # $1 = aar path, $2 = main|test
  local aar=$1 kind=$2 dir pkg jar dest
  dir=$EXPLODED/$(printf '%03d' $(( ${#SEEN[@]} + 1 )))-$(basename "$aar" .aar)
  SEEN[$aar]=$dir
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ "$kind" = main ]; then dest=$BUILD/classes; else dest=$BUILD/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
  [ "$kind" = main ] || return 0          # test-only AARs: classes only
  if [ -d "$dir/res" ]; then
    fix_res_for_aapt1 "$dir/res"
    RES_ARGS+=(-S "$dir/res")
    LIBS_WITH_RES=$((LIBS_WITH_RES + 1))
  fi
  if [ -d "$dir/assets" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
      [ -n "${PKG_RTXT[$pkg]:-}" ] || PKG_ORDER+=("$pkg")
      PKG_RTXT[$pkg]="${PKG_RTXT[$pkg]:-} $dir/R.txt"
    fi
  fi
  return 0
}

for aar in "${MAIN_AARS[@]}"; do [ -n "${SEEN[$aar]:-}" ] || explode "$aar" main; done
for aar in "${ALL_AARS[@]}"; do [ -n "${SEEN[$aar]:-}" ] || explode "$aar" test; done

# ---- aapt: the resource apk, R.java of the app, and the app's symbol table (R.txt) ----
"$AAPT" package -f -m \
  --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
  -J "$GEN" \
  --output-text-symbols "$WORK" \
  -F "$APK"

# ---- R.java of every library package: the symbols of its own R.txt, with the values aapt gave them ----
# (aapt --extra-packages works too, but writes the whole app R into every package:
#  24 x 28k lines here, which made javac take 10 s instead of 2.5 s)
MISSING_IN=
for pkg in "${PKG_ORDER[@]}"; do
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  cat ${PKG_RTXT[$pkg]} | awk -v pkg="$pkg" -f "$R_AWK" - "$WORK/R.txt" > "$out"
  # shellcheck disable=SC2086
  n=$(cat ${PKG_RTXT[$pkg]} | awk 'FNR==NR{have[$2" "$3]=1;next} !(($2" "$3) in have){m++} END{print m+0}' "$WORK/R.txt" -)
  if [ "$n" -gt 0 ]; then MISSING_IN+=" $pkg($n)"; fi
  # an AAR's classes.jar normally has no R classes; if one does, drop them: the generated R replaces them
  rm -f "$BUILD/classes/${pkg//.//}/R.class" "$BUILD/classes/${pkg//.//}/R\$"*.class
done
if [ -n "$MISSING_IN" ]; then
  echo "android-res.sh: note: symbols named in these libraries' R.txt are not in the merged resources" \
       "(usually resources of an older version of a dependency; harmless unless the library's code uses them):$MISSING_IN"
fi

echo "$NEW_FP" > "$STAMP"
echo "android-res.sh: ${#MAIN_AARS[@]} main AARs ($LIBS_WITH_RES with res/), $(( ${#ALL_AARS[@]} - ${#MAIN_AARS[@]} )) test-only;" \
     "R for $APP_PACKAGE + ${#PKG_ORDER[@]} library packages"
