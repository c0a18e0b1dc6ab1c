#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1):
#   - R.java for the app package, every AAR package that has resources (non-empty R.txt),
#     and the extra packages given as $4 (colon separated)
#   - a resource APK (.ap_) with resources.arsc + compiled XML, read by Robolectric
# usage: aapt.sh <basedir> <aar-dir> <r-java-out> <extra-pkgs> <out.ap_> <framework-res.apk>
set -euo pipefail
base=$1 aars=$2 rout=$3 extra=$4 apk=$5 fw=$6

res_args=(-S "$base/src/main/res")
pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")
# material first so that it wins over the libraries it builds on; then the rest in name order
for d in "$aars"/com.google.android.material.material "$aars"/*; do
  [ -d "$d" ] || continue
  case " ${seen:-} " in *" $d "*) continue;; esac; seen="${seen:-} $d"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra_pkgs=$(IFS=:; echo "${pkgs[*]}")

# aapt v1 does not know the AAPT2 short form <id name="x"/> (lifecycle 2.3.x, savedstate 1.1.0 use it):
# rewrite it in the exploded copies to <item type="id" name="x"/>
grep -rlZ --include='*.xml' -E '<id[[:space:]]+name=' "$aars"/*/res/values* 2>/dev/null |
  xargs -0 -r sed -i -E 's#<id[[:space:]]+name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true


asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

rm -rf "$rout"; mkdir -p "$rout" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$rout" \
  --extra-packages "$extra_pkgs" \
  -F "$apk"

# the generated R.java files are ~80% javadoc (attr/styleable docs); dropping it makes javac/kotlinc faster
find "$rout" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs' {} +
