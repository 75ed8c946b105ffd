#!/usr/bin/env bash
# Stand-in for the label printer (a system printer): CUPS with the cups-pdf driver as the default
# queue "LabelPDF", so that the system printer list shows it and every printed label lands as a PDF in
# ~/PDF of the user who prints (see Out in /etc/cups/cups-pdf.conf). Safe to run again.
# Usage: label-printer.sh   (installs packages and starts cupsd when missing: needs root or sudo)
set -euo pipefail
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
PPD=/usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
if ! command -v cupsd >/dev/null || ! command -v lpadmin >/dev/null || ! command -v lpr >/dev/null || [ ! -e "$PPD" ]; then
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q cups cups-bsd printer-driver-cups-pdf >/dev/null ||
    { $SUDO apt-get update -q >/dev/null && $SUDO apt-get install -y -q cups cups-bsd printer-driver-cups-pdf >/dev/null; }
fi
running() { lpstat -r 2>/dev/null | grep -q "is running"; }
running || $SUDO cupsd
for _ in $(seq 50); do running && break; sleep 0.2; done
lpstat -p LabelPDF >/dev/null 2>&1 || $SUDO lpadmin -p LabelPDF -E -v cups-pdf:/ -P "$PPD" 2>/dev/null
$SUDO lpadmin -d LabelPDF
$SUDO cupsenable LabelPDF
$SUDO cupsaccept LabelPDF
lpstat -p LabelPDF -d
echo "Labels land as PDF files in $(sed -n 's/^Out[[:space:]]*//p' /etc/cups/cups-pdf.conf) (\${HOME} of the printing user)"
