#!/system/bin/sh
# set_build.sh KEY VALUE: sets KEY=VALUE in /system/build.prop (replaces the key's line, or
# appends one). /system must be mounted rw.
if grep -q "^$1=" /system/build.prop; then
	sed -i "s|^$1=.*|$1=$2|" /system/build.prop
else
	echo "$1=$2" >> /system/build.prop
fi
