#!/system/bin/sh
# set_default.sh KEY VALUE: sets KEY=VALUE in /system/etc/prop.default, the default properties
# read at boot (replaces the key's line, or appends one). /system must be mounted rw.
if grep -q "^$1=" /system/etc/prop.default; then
	sed -i "s|^$1=.*|$1=$2|" /system/etc/prop.default
else
	echo "$1=$2" >> /system/etc/prop.default
fi
