#!/system/bin/sh
# set_magiskprop.sh KEY VALUE: systemless variant of set_build.sh. Sets KEY=VALUE in the
# system.prop of the app's Magisk module, which Magisk applies at every boot; /system is untouched.
MODULE=/data/adb/modules/tweaks
mkdir -p $MODULE
[ -f $MODULE/module.prop ] || printf 'id=tweaks\nname=Tweaks\nversion=1\nversionCode=1\n' > $MODULE/module.prop
touch $MODULE/system.prop
if grep -q "^$1=" $MODULE/system.prop; then
	sed -i "s|^$1=.*|$1=$2|" $MODULE/system.prop
else
	echo "$1=$2" >> $MODULE/system.prop
fi
