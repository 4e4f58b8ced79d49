#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and runs Debian's aapt
# over the app's res and every AAR's res, writing R for com.obdetor and each library package.
# Arguments: AAR folder, R source folder, main classes folder, test classes folder.
set -euo pipefail
aars=$1; rdir=$2; classes=$3; testclasses=$4
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$rdir" "$classes" "$testclasses"
res=(); packages=()
for kind in main test; do
  out=$classes; [ "$kind" = test ] && out=$testclasses
  for aar in "$aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.obdetor$' | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$(dirname "$rdir")/../resources.ap_" --extra-packages "$extra"
# The app already holds these generated classes.
rm -f "$rdir/com/obdetor/Manifest.java" "$rdir/com/obdetor/data/R.java"
