/*
 * The login pages of the operator login module, in their plainest working form. They talk to the
 * bridge "JSKitOnClient" in the order it expects:
 *   getClientInitData -> (no usable prefetched number) preGetMobile -> callBackGetMobile
 *   -> on "login": encryptParams -> POST to the sign-in service's "login" -> decryptResult
 *   -> autoLoginSuccess, or methodWithJsonPara({result, msg}) when the login failed.
 * The sign-in service's address comes in the page address as ?api=...
 */
var ctauth = (function () {
    var api = (location.search.match(/[?&]api=([^&]*)/) || [])[1];
    api = api ? decodeURIComponent(api) : '';
    var init = {};
    var number = null;

    function $(id) { return document.getElementById(id); }

    function say(text) { $('notice').textContent = text; }

    function fail(result, msg) {
        JSKitOnClient.methodWithJsonPara(JSON.stringify({result: result, msg: msg || ''}));
    }

    /* A prefetched number may be used while its validity (seconds) has not run out. */
    function usable(r) {
        return r && r.accessCode && Number(r.accessCodeCreateTime) + Number(r.accessCodeVaildTime) * 1000 > Date.now();
    }

    function showNumber(r) {
        number = r;
        $('mobile').textContent = r.encryptMobile || '';
        $('login').disabled = false;
        say('');
    }

    function prefetch() {
        $('login').disabled = true;
        say('正在获取本机号码…');
        JSKitOnClient.preGetMobile(JSON.stringify({preGetMobileParams: init.deviceid || ''}));
    }

    function login() {
        if (!number) { return; }
        $('login').disabled = true;
        say('登录中…');
        var p = JSKitOnClient.encryptParams(JSON.stringify({
            reqId: String(Date.now()), deviceId: init.logDeviceId || '', guid: JSKitOnClient.getUserGUID(),
            accessCode: number.accessCode, networkAuthParams: init.deviceid || ''
        }));
        var xhr = new XMLHttpRequest();
        xhr.open('POST', api + 'login');
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        xhr.onload = function () { finish(xhr.responseText); };
        xhr.onerror = function () { fail(-8102, '网络请求失败'); };
        xhr.send('p=' + encodeURIComponent(p));
    }

    function finish(answer) {
        var r = JSON.parse(JSKitOnClient.decryptResult(answer));
        if (r.result === 0) {
            JSKitOnClient.autoLoginSuccess();
        } else {
            fail(r.result, r.msg);
        }
    }

    function start() {
        init = JSON.parse(JSKitOnClient.getClientInitData());
        if ($('login')) {
            $('login').onclick = login;
            if (usable(init)) { showNumber(init); } else { JSKitOnClient.delAccessCodeData(); prefetch(); }
        }
        if ($('other')) {
            $('other').onclick = function () { JSKitOnClient.basicLoginCallBack('triggerByClick'); };
        }
        if ($('onekey')) {
            $('onekey').onclick = function () {
                JSKitOnClient.redirectJs(JSON.stringify({toUrl: (document.body.getAttribute('data-mini') ? 'mini_' : '') + 'auto_login.html' + location.search}));
            };
        }
    }

    window.preGetMobileUtil = {
        callBackGetMobile: function (s) {
            var r = JSON.parse(s);
            if (r.result === 0) { showNumber(r); } else { say(r.msg || '获取本机号码失败'); }
        },
        callBackGetMobileNum: function (s) {
            var r = JSON.parse(s);
            if (r.result === 0 && !number) { showNumber(r); }
        },
        callBackSwitchToMobileRequest: function () {}
    };
    window.autoLogin = { resetBtnStatus: function () { $('login').disabled = false; say(''); } };
    window.checkUserLogin = function () { say('该帐号已登录'); };
    window.callbackBiometricsAuthResult = function (s) {
        var r = JSON.parse(s);
        if (r.result === 0) { login(); } else { say(r.msg); }
    };
    var netStatus = { callBackNetWorkStatus: function (s) {
        if (JSON.parse(s).canAutoLogin && $('onekey')) { $('onekey').style.display = ''; }
    } };
    window.sms_login = netStatus;
    window.commLogin = netStatus;
    window.addEventListener('load', start);
    return { login: login };
})();
