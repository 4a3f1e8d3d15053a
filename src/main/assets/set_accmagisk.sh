#!/system/bin/sh
# set_accmagisk.sh TYPE NAME OLD NEW: systemless variant of set_acc.sh (NAME gets NEW, whatever it
# holds). The ACC files are copied into the app's Magisk module (once) and edited there; Magisk
# mounts them over /system at boot.
ACC=/data/adb/modules/tweaks/system/customize/ACC
mkdir -p $ACC
[ -f /data/adb/modules/tweaks/module.prop ] || printf 'id=tweaks\nname=Tweaks\nversion=1\nversionCode=1\n' > /data/adb/modules/tweaks/module.prop
for f in /system/customize/ACC/*.xml; do
	[ -f "$ACC/${f##*/}" ] || cp "$f" "$ACC/"
	sed -i "/type=\"$1\"/{/name=\"$2\"/s|>[^<]*</item>|>$4</item>|}" "$ACC/${f##*/}"
done
