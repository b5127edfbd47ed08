#!/bin/sh
# aapt-link.sh <manifest> <app-res> <aar-dir> <aar-res-dir> <framework-res.apk> <R-java-out> <apk-out>
# Links the app's and the libraries' resources (and the app's assets) with Debian's aapt into the apk that Robolectric reads,
# and writes R.java for the app's packages and for each library that has resources.
set -e
man=$1; appres=$2; aar=$3; aarres=$4; fw=$5; gen=$6; apk=$7
pkgs=$(for d in "$aar"/*/; do
  [ -s "$d/R.txt" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1
done | sort -u | grep -vxE 'androidx\.(cardview|lifecycle\.runtime|navigation\.common)')
# the first commit holds the R of those three packages itself (their ids are pinned in res/values/public.xml)
pkgs=$(printf '%s\n' com.jalberix.faq com.jalberix.wialon.local com.jalberix.internal.oauth_android $pkgs | paste -sd: -)
A=""; [ -d "$(dirname "$man")/assets" ] && A="-A $(dirname "$man")/assets"
S=""; for r in "$aarres"/*/res; do [ -d "$r" ] && S="$S -S $r"; done
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$man" -I "$fw" -S "$appres" $S $A \
  --extra-packages "$pkgs" -J "$gen" -F "$apk"
