#!/bin/bash
# unpack classes of every AAR into target/classes (test-only ones into target/test-classes), and build R + resources.ap_
set -e
mkdir -p src/main/assets  # aapt -A needs it, and git keeps no empty folder
T=target; mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aarx
S=(-S src/main/res); PK=()
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aarx/$n; mkdir -p $d; (cd $d && unzip -qo ../../../$a)
  case $n in monitor|espresso-*) (cd $T/test-classes && unzip -qo ../../$d/classes.jar); continue;; esac
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  # the support library's own resources clash with AndroidX core's; only RecyclerView's are needed
  [ $n = support-compat ] && continue
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && PK+=($p)
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $(IFS=:; echo "${PK[*]}") -J $T/generated-sources/r -F $T/resources.ap_
