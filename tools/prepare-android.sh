#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project root:
#   bash tools/prepare-android.sh [java.home]
# 1. unpacks the AARs listed by maven-dependency-plugin (target/aars-main.txt, target/aars-test.txt):
#    classes.jar and libs/*.jar go into target/classes (test-only AARs: target/test-classes);
# 2. compiles the resources with aapt: R.java for the app and every AAR with res/
#    into target/generated-sources/r, and the resource table into target/resources.ap_;
# 3. writes the com/android/tools/test_config.properties Robolectric reads.
set -euo pipefail

java_home=${1:-}
target=$PWD/target
manifest=$PWD/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
aars_dir=$target/aars
classes=$target/classes
test_classes=$target/test-classes

die() { echo "prepare-android: $*" >&2; exit 1; }

command -v aapt >/dev/null || die "aapt not found (apt-get install aapt)"
[[ -f $framework ]] || die "$framework not found (apt-get install android-framework-res)"
[[ -f $manifest ]] || die "$manifest not found"
for f in aars-main.txt aars-test.txt; do
  [[ -f $target/$f ]] || die "target/$f not found: run through Maven (mvn generate-sources)"
done

# unzip, or the JDK's jar tool where unzip is missing
if command -v unzip >/dev/null; then
  extract() { mkdir -p "$2" && unzip -qo "$1" -d "$2"; }
else
  jar_tool=${java_home:+$java_home/bin/jar}
  [[ -x ${jar_tool:-} ]] || jar_tool=$(command -v jar) || die "neither unzip nor jar found"
  extract() { mkdir -p "$2" && (cd "$2" && "$jar_tool" xf "$1"); }
fi

# AAR paths, dependency order kept; the classpath files are ':'-separated
read_list() { tr ':' '\n' <"$1" | sed '/^$/d'; }
mapfile -t main_aars < <(read_list "$target/aars-main.txt")
# test-scope AARs that are not runtime ones (androidx.test:monitor, ...)
mapfile -t test_only_aars < <(read_list "$target/aars-test.txt" | grep -vxF -f <(read_list "$target/aars-main.txt") || true)

unpacked_dir() { echo "$aars_dir/$(basename "$1" .aar)"; }
# true if the unpacked AAR has resources (some ship an empty res/)
has_res() { [[ -d $1/res ]] && [[ -n "$(ls -A "$1/res")" ]]; }

# $1: output directory, rest: AARs; skipped when the stamp in the output directory lists the same AARs
unpack_into() {
  local out=$1 stamp=$1/.aars-stamp aar dir jar
  shift
  mkdir -p "$out"
  if [[ -f $stamp ]] && [[ "$(cat "$stamp")" == "$(printf '%s\n' "$@")" ]]; then
    return
  fi
  for aar in "$@"; do
    dir=$(unpacked_dir "$aar")
    rm -rf "$dir"
    extract "$aar" "$dir"
    # aapt v1 rejects aapt2's <id name=".."/> ("Found tag id where item is expected")
    if [[ -d $dir/res ]]; then
      find "$dir/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [[ -f $jar ]]; then extract "$jar" "$out"; fi
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  printf '%s\n' "$@" >"$stamp"
}

unpack_into "$classes" "${main_aars[@]}"
unpack_into "$test_classes" "${test_only_aars[@]}"

# the manifest package of a manifest file
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
app_package=$(package_of "$manifest")
[[ -n $app_package ]] || die "no package in $manifest"

[[ -d src/main/res ]] || die "src/main/res not found"
res_args=(-S src/main/res)   # the app's resources win over the libraries'
extra=()
for aar in "${main_aars[@]}"; do
  dir=$(unpacked_dir "$aar")
  has_res "$dir" || continue
  res_args+=(-S "$dir/res")
  pkg=$(package_of "$dir/AndroidManifest.xml")
  if [[ -n $pkg && $pkg != "$app_package" ]]; then extra+=("$pkg"); fi
done
for aar in "${test_only_aars[@]}"; do
  if has_res "$(unpacked_dir "$aar")"; then
    echo "prepare-android: warning: resources of test-only $aar are not compiled" >&2
  fi
done
asset_args=()
if [[ -d src/main/assets ]]; then asset_args=(-A src/main/assets); fi
extra_packages=$(printf '%s\n' "${extra[@]}" | awk '!seen[$0]++' | paste -sd:)

# R.java goes to a scratch folder first; only changed files are copied, so unchanged
# resources do not make the compiler rebuild everything
r_new=$target/aapt-r
r_out=$target/generated-sources/r
rm -rf "$r_new"
mkdir -p "$r_new" "$r_out"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$r_new" \
  --extra-packages "$extra_packages" \
  -F "$target/resources.ap_"

(cd "$r_new" && find . -type f) | while IFS= read -r f; do
  if ! cmp -s "$r_new/$f" "$r_out/$f"; then
    mkdir -p "$(dirname "$r_out/$f")"
    cp "$r_new/$f" "$r_out/$f"
  fi
done
(cd "$r_out" && find . -type f) | while IFS= read -r f; do
  [[ -f $r_new/$f ]] || rm -f "$r_out/$f"
done

# read by Robolectric from the test class path
config=$target/generated-test-resources/android/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
cat >"$config" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
