#!/system/bin/sh
# set_temp_prop.sh KEY VALUE: without root nothing persistent can be written, so the property is
# only set until the next reboot.
setprop "$1" "$2"
