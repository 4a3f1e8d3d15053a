#!/system/bin/sh
# set_acc_line.sh FILE LINE OLD NEW: on line LINE (counted from 1) of FILE, OLD is replaced by
# NEW, e.g. '<int>4</int>' by '<int>5</int>'. /system must be mounted rw.
sed -i "$2s|$3|$4|" "$1"
