#!/bin/bash
# Run by Maven from target/: unpacks the AARs that copy-dependencies left in aar/, puts their classes
# in classes/, and builds the app's and their resources with aapt into resources.ap_, with the
# libraries' R classes in generated-sources/r (the app's own R.java is kept as written).
set -e
rm -rf aar-x generated-sources/r
mkdir -p classes generated-sources/r
res="-S ../src/main/res"
pkgs=
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
# Debian's aapt reads <id name=...> only as <item type="id" ...>, and knows no android:lStar.
find aar-x -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 sed -i -e 's/<id name=/<item type="id" name=/' -e 's#</id>#</item>#' -e '/android:lStar/d'
set -- $pkgs
first=$1
shift
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J generated-sources/r \
  --custom-package "$first" --extra-packages "$(echo "$@" | tr ' ' :)"
