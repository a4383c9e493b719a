{"latestVersionCode": 5, "latestVersionName": "1.5", "updateMessage": "You have the latest version.", "forceUpdate": false, "updateUrl": "https://updates.example/calsavio.apk"}
