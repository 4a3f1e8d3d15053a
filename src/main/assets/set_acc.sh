#!/system/bin/sh
# set_acc.sh TYPE NAME OLD NEW: in each ROM customization file under /system/customize/ACC,
# the item <item type="TYPE" name="NAME">OLD</item> gets the value NEW. /system must be mounted rw.
for f in /system/customize/ACC/*.xml; do
	sed -i "/type=\"$1\"/{/name=\"$2\"/s|>$3</item>|>$4</item>|}" "$f"
done
